// Stand-in for Minecraft's ConfirmScreen: a yes/no question.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    public ConfirmScreen() {
        super(Component.m_237113_("Confirm"));
    }
}
