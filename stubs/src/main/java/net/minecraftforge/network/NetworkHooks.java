// Stand-in for Forge's NetworkHooks: opens a menu on the server and writes the extra data its client side reads; the
// client (when joined) builds its menu from that data and opens the screen registered for the menu type.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import java.util.OptionalInt;
import java.util.function.Consumer;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> {
        });
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        OptionalInt id = player.m_5893_(provider);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        player.openedMenuData = buf;
        Minecraft client = Minecraft.m_91087_();
        if (id.isPresent() && client != null && client.f_91074_ != null) {
            FriendlyByteBuf sent = new FriendlyByteBuf();
            // The consumer runs a second time to fill the client's copy; Forge writes the extra
            // data once, so its side effects happen twice here.
            extraData.accept(sent);
            openOnClient(client, player, id.getAsInt(), provider, sent);
        }
    }

    /** The client side of the open-screen packet: its copy of the inventory is the server's (sent as it changes), the menu
     *  is made by its type's factory from the extra data, gets the server menu's slot contents, and its screen opens. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void openOnClient(Minecraft client, ServerPlayer player, int id, MenuProvider provider, FriendlyByteBuf data) {
        AbstractContainerMenu served = player.f_36096_;
        MenuType<?> type = served.m_6772_();
        MenuScreens.ScreenConstructor constructor = MenuScreens.getConstructor(type);
        if (constructor == null) return;
        LocalPlayer local = client.f_91074_;
        Inventory inventory = local.m_150109_();
        for (int i = 0; i < inventory.items.length; i++) inventory.items[i] = player.m_150109_().items[i].m_41777_();
        inventory.f_35977_ = player.m_150109_().f_35977_;
        AbstractContainerMenu menu = type.create(id, inventory, data);
        for (int i = 0; i < menu.f_38839_.size() && i < served.f_38839_.size(); i++)
            menu.f_38839_.get(i).m_5852_(served.f_38839_.get(i).m_7993_().m_41777_());
        local.f_36096_ = menu;
        client.m_91152_(constructor.m_96214_(menu, inventory, provider.m_5446_()));
    }
}
