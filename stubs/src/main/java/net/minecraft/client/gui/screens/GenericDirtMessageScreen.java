// Stand-in for Minecraft's GenericDirtMessageScreen: a plain message while the client works.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class GenericDirtMessageScreen extends Screen {
    public GenericDirtMessageScreen(Component message) {
        super(message);
    }
}
