// Stand-in for Minecraft's LevelLoadingScreen: the world-loading progress.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    public LevelLoadingScreen() {
        super(Component.m_237113_("Loading"));
    }
}
