// Stand-in for Minecraft's Overlay: drawn over everything while set on the client (the loading overlays).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;

public abstract class Overlay {
    public abstract void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    public boolean m_7859_() {
        return false;
    }
}
