// Stand-in for Minecraft's ProgressScreen: a task's progress.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ProgressScreen extends Screen {
    public ProgressScreen() {
        super(Component.m_237113_("Progress"));
    }
}
