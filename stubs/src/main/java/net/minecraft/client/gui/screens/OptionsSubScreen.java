// Stand-in for Minecraft's OptionsSubScreen: an options page.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class OptionsSubScreen extends Screen {
    public OptionsSubScreen() {
        super(Component.m_237113_("Options"));
    }
}
