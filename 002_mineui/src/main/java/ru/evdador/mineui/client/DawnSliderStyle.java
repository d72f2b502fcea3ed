/*
 * Draws a slider in the Dawn bevel style. It reads the slider's geometry and its hover and active
 * flags once, and hands them with the given value to the shared track drawer. It then centres the
 * slider's label over the track in a colour chosen from that state.
 */
package ru.evdador.mineui.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;

/** Vanilla slider drawn with Dawn's bevel theme (options menu sliders). */
public final class DawnSliderStyle {
    private DawnSliderStyle() {}

    public static void render(
            AbstractSliderButton slider,
            GuiGraphics graphics,
            double value
    ) {
        int x = slider.m_252754_();
        int y = slider.m_252907_();
        int w = slider.m_5711_();
        int h = slider.m_93694_();
        boolean hovered = slider.m_198029_();
        boolean active = slider.m_142518_();
        // The track and handle go down first, so the label drawn afterwards sits on top of the
        // handle.
        DawnVanillaWidgetStyle.drawSliderTrack(graphics, x, y, w, h, hovered, active, value);
        Font font = Minecraft.m_91087_().f_91062_;
        // The active check comes before hover, so an inactive slider under the cursor still gets
        // TEXT_DISABLED.
        int color = !active
                ? DawnVanillaWidgetStyle.TEXT_DISABLED
                : hovered ? DawnVanillaWidgetStyle.TEXT_HOVER : DawnVanillaWidgetStyle.TEXT;
        DawnVanillaWidgetStyle.drawCenteredLabel(graphics, font, slider.m_6035_(), x, y, w, h, color);
    }
}
