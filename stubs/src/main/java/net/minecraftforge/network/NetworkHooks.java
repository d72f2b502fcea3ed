// Stand-in for Forge's NetworkHooks: opens a menu on the server and writes the extra data its client side reads.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

import java.util.function.Consumer;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> {
        });
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        player.m_5893_(provider);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        player.openedMenuData = buf;
    }
}
