package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraft.server.packs.resources.SimpleReloadInstance;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

import org.junit.jupiter.api.Test;

import ru.evdador.mineui.client.DawnLoadingOverlay;

/** Forge's overlay wrapped; the bar eases toward the reload; done and full, it finishes, fades and removes itself; a failed reload ends too, its failure handed to onFinish; a reload started meanwhile gets its own overlay. */
class DawnLoadingOverlayTest {
    /**
     * The bar's fill colour. barWidth finds the bar only by this exact value, so it has to match
     * the colour the overlay draws.
     */
    private static final int FILL = 0xFFB4543A;

    @Test
    void wrapsFinishesTheReloadAndRemovesItself() throws Exception {
        // Holds the reload's only step open, so the overlay can be rendered while nothing has
        // loaded yet.
        CountDownLatch reloadGate = new CountDownLatch(1);
        DisplayWindow early = new DisplayWindow();
        early.initialize(new String[0]);
        Minecraft mc = TestClient.boot(List.of(() -> {
            try {
                reloadGate.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }), early, null);
        Overlay dawn = mc.m_91265_();
        assertInstanceOf(DawnLoadingOverlay.class, dawn);

        GuiGraphics frame = null;
        // 120 frames with the reload still blocked. The overlay has to stay put and draw no bar in
        // all of them.
        for (int i = 0; i < 120; i++) frame = mc.render();
        assertSame(dawn, mc.m_91265_());
        // The first draw of a frame is the backdrop fill.
        assertEquals(0xFF0B0A08, frame.draws.get(0).color());
        assertTrue(frame.draws.stream().noneMatch(d -> d.color() == FILL), "nothing reloaded yet, no bar");
        // Forge's meter is open under this name while loading and is cleared when loading
        // finishes.
        assertEquals("Minecraft Progress", StartupNotificationManager.getCurrentProgress().get(0).name());

        reloadGate.countDown();
        // The condition is never true, so this runs the client for the whole limit of 100, and the
        // released step finishes before frames are sampled.
        mc.runUntil(() -> false, 100);
        // Two frames in a row must give a growing width. A bar that jumped straight to the
        // reload's progress would draw the same width twice.
        int first = barWidth(mc.render());
        int second = barWidth(mc.render());
        assertTrue(first > 0 && second > first, "eased toward the reload's progress: " + first + ", " + second);

        // The reload is done and the bar is full, so the overlay fades and clears itself within
        // the limit.
        assertTrue(mc.runUntil(() -> mc.m_91265_() == null, 10_000));
        assertInstanceOf(TitleScreen.class, mc.f_91080_, "onFinish opened the title (MCEF not ready)");
        assertTrue(StartupNotificationManager.getCurrentProgress().isEmpty(), "Forge's meter completed");
        assertTrue(early.renderScheduler.isShutdown(), "early window closed");
        assertNull(mc.m_91265_());

        // A later reload whose second step fails still ends: the failure goes to onFinish, which starts the next reload
        // (as the game rolls its packs back) while that overlay fades; the next one gets its own overlay and ends too.
        IllegalStateException broken = new IllegalStateException("broken pack");
        List<Optional<Throwable>> finished = new ArrayList<>();
        // The first step succeeds and the second throws, so the failure comes after some progress.
        ReloadInstance failing = SimpleReloadInstance.of(List.of(() -> { }, () -> {
            throw broken;
        }));
        // No steps, so the rollback overlay has nothing to wait for.
        ReloadInstance rollback = SimpleReloadInstance.of(List.of());
        // As MixinMinecraft's setOverlay wraps it.
        mc.m_91150_(DawnLoadingOverlay.wrap(new LoadingOverlay(mc, failing, error -> {
            finished.add(error);
            mc.m_91150_(DawnLoadingOverlay.wrap(new LoadingOverlay(mc, rollback, finished::add, false), mc));
        }, false), mc));
        assertInstanceOf(DawnLoadingOverlay.class, mc.m_91265_());
        assertTrue(mc.runUntil(() -> mc.m_91265_() == null, 10_000));
        // onFinish gets the failure first, then the rollback's empty result. An overlay that did
        // not end on failure would leave only one entry here.
        assertEquals(List.of(Optional.of(broken), Optional.empty()), finished);
    }

    /**
     * Width of the first bar-coloured fill, or 0 when no bar is drawn.
     */
    private static int barWidth(GuiGraphics g) {
        return g.draws.stream().filter(d -> d.color() == FILL).mapToInt(d -> d.x1() - d.x0()).findFirst().orElse(0);
    }
}
