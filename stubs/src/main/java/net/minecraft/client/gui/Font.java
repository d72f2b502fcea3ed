// Stand-in for Minecraft's Font: the client's text renderer, passed to GuiGraphics' text draws.
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;
}
