/*
 * Boots a client with no reload steps, waits for loading to clear, then switches the open screen
 * to see which screens the Dawn hooks accept. It draws a button, a slider and a screen background
 * through the Dawn style helpers into a recording GuiGraphics. It then compares the recorded draws
 * by kind, bounds, colour and texture.
 */
package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;

import org.junit.jupiter.api.Test;

import ru.evdador.mineui.client.DawnButtonStyle;
import ru.evdador.mineui.client.DawnScreenStyle;
import ru.evdador.mineui.client.DawnSliderStyle;
import ru.evdador.mineui.client.DawnUiScope;

/** What the widget and screen mixins call, on the screen open: Dawn draws in scope, vanilla elsewhere. */
class DawnStyleTest {
    @Test
    void restylesOnlyScopedScreens() throws Exception {
        Minecraft mc = TestClient.boot(List.of(), new DisplayWindow(), null);
        mc.runUntil(() -> mc.m_91265_() == null, 10_000);
        // An anonymous subclass is needed because AbstractButton is abstract; the empty override
        // makes a press do nothing.
        AbstractButton done = new AbstractButton(10, 20, 200, 20, Component.m_237113_("Done")) {
            @Override
            public void m_5691_() {}
        };
        AbstractSliderButton slider = new AbstractSliderButton(10, 50, 200, 20, Component.m_237113_("FOV"), 1.0) {};

        mc.m_91152_(new TitleScreen());
        assertFalse(DawnButtonStyle.shouldApply(), "the vanilla title stays vanilla");
        mc.m_91152_(new ControlsScreen());
        assertTrue(DawnUiScope.shouldRestyle(mc.f_91080_), "subclasses of a listed screen are in scope");
        mc.m_91152_(new OptionsScreen(null, mc.f_91066_));
        assertTrue(DawnButtonStyle.shouldApply());

        GuiGraphics g = new GuiGraphics();
        DawnButtonStyle.render(done, g);
        // The fill spans the button's bounds: x from 10 to 10 + 200 = 210, and y from 20 to 20 +
        // 20 = 40.
        assertEquals(new GuiGraphics.Draw("fill", 10, 20, 210, 40, 0xFF000000, null), g.draws.get(0));
        // The label is centred horizontally at 110 = 10 + 200 / 2.
        assertEquals(new GuiGraphics.Draw("text", 110, 25, 110, 34, 0xFFE0E0E0, "Done"), g.of("text").get(0));

        g = new GuiGraphics();
        DawnSliderStyle.render(slider, g, 1.0);
        // At value 1.0 the 8-wide handle runs from x 200 to 208, two pixels short of the slider's
        // right edge at 210. It runs from y 52 to 68, two pixels in from 50 and 70.
        assertTrue(g.of("fill").contains(new GuiGraphics.Draw("fill", 200, 52, 208, 68, 0xFFBBBBBB, null)), "handle at the right end");

        g = new GuiGraphics();
        // The size comes from the current screen, which is the OptionsScreen opened above.
        DawnScreenStyle.renderBackground(g, mc.f_91080_.f_96543_, mc.f_91080_.f_96544_);
        assertEquals("mineui:textures/gui/vanilla_panorama.png", g.of("blit").get(0).what());
    }
}
