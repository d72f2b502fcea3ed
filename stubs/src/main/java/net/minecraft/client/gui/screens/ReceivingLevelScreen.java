// Stand-in for Minecraft's ReceivingLevelScreen: the wait for a server's world.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() {
        super(Component.m_237113_("Loading terrain"));
    }
}
