// Stand-in for Minecraft's ConnectScreen: starting a server connection opens it; the connection is recorded on it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    public final Screen parent;
    public final ServerAddress address;
    public final ServerData server;

    private ConnectScreen(Screen parent, ServerAddress address, ServerData server) {
        super(Component.m_237113_("Connecting"));
        this.parent = parent;
        this.address = address;
        this.server = server;
    }

    public static void m_278792_(Screen parent, Minecraft minecraft, ServerAddress address, ServerData server, boolean quickPlay) {
        // Only opens the screen; Minecraft also starts connecting to the address on another
        // thread.
        minecraft.m_91152_(new ConnectScreen(parent, address, server));
    }
}
