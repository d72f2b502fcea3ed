/*
 * A client-to-server request with no payload that asks the server to open the staff inventory
 * screen for the sender. The server runs the check and the screen opening on its main thread.
 */
package ru.bravibex.insanemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

import ru.bravibex.insanemod.inventory.StaffInventoryMenu;
import ru.bravibex.insanemod.item.ModItems;

public record OpenStaffMenuPacket() {
    /**
     * Nothing is written or read, so the packet's arrival is the whole message.
     */
    public static void encode(OpenStaffMenuPacket msg, FriendlyByteBuf buf) { }
    public static OpenStaffMenuPacket decode(FriendlyByteBuf buf) { return new OpenStaffMenuPacket(); }

    public static void handle(OpenStaffMenuPacket m, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // With no sending player there is no one to open a screen for, so the request ends
            // here.
            if (player == null) return;

            ItemStack staff = player.m_21205_();
            // The menu opens only when the stack from m_21205_ is the staff item; any other stack
            // makes the server ignore the request.
            if (staff.m_41720_() != ModItems.STAFF.get()) return;

            NetworkHooks.openScreen(player, new SimpleMenuProvider(
                    (id, inv, p) -> new StaffInventoryMenu(id, inv, staff),
                    Component.m_237115_("container.insanemod.staff_inventory")
            ));
        });
        ctx.setPacketHandled(true);
    }
}
