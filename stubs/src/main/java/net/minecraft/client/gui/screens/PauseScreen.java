// Stand-in for Minecraft's PauseScreen: the in-game menu.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.m_237113_("Game Menu"));
    }
}
