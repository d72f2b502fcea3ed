// Stand-in for Minecraft's DisconnectedScreen: the lost-connection message.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    public DisconnectedScreen() {
        super(Component.m_237113_("Disconnected"));
    }
}
