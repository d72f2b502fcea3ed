// Stand-in for Minecraft's LanguageSelectScreen: the language list.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LanguageSelectScreen extends Screen {
    public LanguageSelectScreen() {
        super(Component.m_237113_("Language"));
    }
}
