/*
 * Starts the client through to the MineUI menu, then drives its browser. It checks the loaded page
 * and injected scripts and renders until the browser texture is uploaded. It feeds mouse, key,
 * char and wheel events and reads what the browser recorded, then resizes the window and checks
 * when the browser survives a screen change.
 */
package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEFBrowser;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.junit.jupiter.api.Test;

import ru.evdador.mineui.ui.MineUiScreen;

/** One browser on the bundled URL, the API injected, the page drawn, input scaled, resize capped, park and close. */
class MineUiScreenTest {
    @Test
    void browserScreen() throws Exception {
        Minecraft mc = TestClient.started();
        MineUiScreen menu = assertInstanceOf(MineUiScreen.class, mc.f_91080_);
        MCEFBrowser browser = TestClient.browser();
        assertEquals("http://127.0.0.1:17864/?mineui=1", browser.getURL());
        assertEquals(200, browser.getStatus());
        assertTrue(browser.getPage().contains("minecraftAPIReady"));
        assertTrue(browser.scripts.size() >= 2, "injected on creation and on the main frame's load");
        assertTrue(browser.scripts.get(0).contains("window.tldBridge") && browser.scripts.get(0).contains("Tester"));

        // Each pass renders one frame. The loop ends once the last buffer upload used the
        // browser's texture, or fails after 5 s.
        assertTrue(mc.runUntil(() -> {
            mc.render();
            return BufferUploader.last() != null && BufferUploader.last().texture() == browser.getRenderer().getTextureID();
        }, 5_000), "the page's texture is drawn once revealed");

        assertEquals(1280, browser.getWidth());
        menu.m_6375_(100, 50, 0);
        menu.m_7933_(65, 30, 0);
        menu.m_5534_('ж', 0);
        menu.m_6050_(427, 240, -1);
        assertFalse(menu.m_7933_(256, 1, 0), "Escape goes to vanilla (which keeps this screen open)");
        // GUI coordinates are multiplied by 3 for the 1280-wide page, so 100, 50 becomes 300, 150.
        // The wheel at 427 would give 1281 but arrives as 1280, kept inside the page.
        assertEquals(List.of("press 300 150 0", "keyPress 65", "typed ж", "wheel 1280 720 -1.0"), browser.input);

        // The browser is capped at 4096 wide, and both sides are halved, 8192 / 2 and 4320 / 2, so
        // the shape is kept.
        mc.resize(8192, 4320);
        assertEquals(4096, browser.getWidth());
        assertEquals(2160, browser.getHeight());

        menu.park();
        mc.m_91152_(new OptionsScreen(menu, mc.f_91066_));
        assertFalse(browser.isClosed(), "parked for the settings screen");
        assertSame(menu, MineUiScreen.getOrCreate());
        // The menu is reopened without park, so leaving it for the world list closes the browser.
        mc.m_91152_(menu);
        mc.m_91152_(new SelectWorldScreen(menu));
        assertTrue(browser.isClosed());
    }
}
