/*
 * Restyles a vanilla button. shouldApply asks the scope rule whether the screen currently shown
 * should be restyled. render draws the custom frame from the button's position, size, hover and
 * active state, then centres its label in a colour picked from those same states.
 */
package ru.evdador.mineui.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;

public final class DawnButtonStyle {

    private DawnButtonStyle() {}

    public static boolean shouldApply() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        return DawnUiScope.shouldRestyle(screen);
    }

    public static void render(AbstractButton button, GuiGraphics graphics) {
        int x = button.m_252754_();
        int y = button.m_252907_();
        int width = button.m_5711_();
        int height = button.m_93694_();
        boolean hovered = button.m_198029_();
        boolean active = button.m_142518_();

        DawnVanillaWidgetStyle.drawButton(graphics, x, y, width, height, hovered, active);

        Font font = Minecraft.m_91087_().f_91062_;
        // Disabled wins over hover, so an inactive button gets the disabled colour even when the
        // cursor is over it.
        int color = !active
                ? DawnVanillaWidgetStyle.TEXT_DISABLED
                : (hovered ? DawnVanillaWidgetStyle.TEXT_HOVER : DawnVanillaWidgetStyle.TEXT);

        DawnVanillaWidgetStyle.drawCenteredLabel(graphics, font, button.m_6035_(), x, y, width, height, color);
    }
}
