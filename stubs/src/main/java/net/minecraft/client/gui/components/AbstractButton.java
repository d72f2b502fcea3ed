// Stand-in for Minecraft's AbstractButton: a pressable widget drawn as a plain box with its message.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0xFF6F6F6F);
        // Text stays white even when inactive; Minecraft greys an inactive button's message.
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, 0xFFFFFFFF);
    }
}
