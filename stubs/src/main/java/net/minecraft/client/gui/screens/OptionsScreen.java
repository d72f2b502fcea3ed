// Stand-in for Minecraft's OptionsScreen: the settings menu, opened over the screen it returns to.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    public final Screen lastScreen;
    public final Options options;

    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237113_("Options"));
        this.lastScreen = lastScreen;
        this.options = options;
    }
}
