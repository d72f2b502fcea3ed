// Stand-in for Minecraft's CreditsAndAttributionScreen: the credits menu.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class CreditsAndAttributionScreen extends Screen {
    public CreditsAndAttributionScreen() {
        super(Component.m_237113_("Credits"));
    }
}
