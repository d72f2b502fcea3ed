// Stand-in for Minecraft's AbstractSliderButton: a widget holding a value in 0..1, drawn as a box with a handle.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0xFF3F3F3F);
        int hx = m_252754_() + (int) (f_93577_ * (m_5711_() - 8));
        graphics.m_280509_(hx, m_252907_(), hx + 8, m_252907_() + m_93694_(), 0xFFC0C0C0);
    }
}
