/*
 * Boots with a client config file written into the game directory. It checks the value read from
 * that file, that the showing overlay was swapped, and that one tick restores the configured
 * window title.
 */
package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;

import org.junit.jupiter.api.Test;

import ru.evdador.mineui.client.DawnLoadingOverlay;

/** The client config read from its file, the showing overlay replaced, the title re-applied each tick. */
class MineUiModTest {
    @Test
    void configOverlayAndWindowTitle() throws Exception {
        Minecraft mc = TestClient.boot(List.of(), new DisplayWindow(),
                "[client]\nuiUrl = \"http://127.0.0.1:5174\"\nwindowTitle = \"  Test Craft  \"\n");
        assertEquals("http://127.0.0.1:5174", MineUiConfig.UI_URL.get());
        assertInstanceOf(DawnLoadingOverlay.class, mc.m_91265_());

        // The title is changed by hand; after m_91398_ it is back, without the spaces written
        // around it in the config.
        mc.m_91268_().m_85422_("Other");
        mc.m_91398_();
        assertEquals("Test Craft", mc.m_91268_().getTitle());
    }
}
