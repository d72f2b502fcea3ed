// Stand-in for Minecraft's PackSelectionScreen: the resource pack list.
package net.minecraft.client.gui.screens.packs;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PackSelectionScreen extends Screen {
    public PackSelectionScreen() {
        super(Component.m_237113_("Packs"));
    }
}
