// Stand-in for Minecraft's AbstractWidget: a GUI element's position, size, message, hover and active state.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /**
     * Fixed here; Minecraft's widgets can be moved and resized.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Component message;
    public boolean f_93623_ = true;
    protected boolean f_93622_;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public int m_5711_() {
        return width;
    }

    public int m_93694_() {
        return height;
    }

    public Component m_6035_() {
        return message;
    }

    public boolean m_198029_() {
        return f_93622_;
    }

    public boolean m_142518_() {
        return f_93623_;
    }

    /** Draws the widget, remembering whether the mouse is over it. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No visible check: always drawn; Minecraft skips hidden widgets.
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
