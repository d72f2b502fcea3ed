/*
 * Checks that FML finds the early-window provider through ServiceLoader and that its scene draws
 * the loading status. After initialization the provider's private DisplayWindow is read by
 * reflection. Every check then polls through waitFor, which runs the tick Runnable until a
 * condition holds or ten seconds pass. frameQuad searches the last drawn frame's quads for the
 * backdrop, a white texture and the status text, whose width must grow when the label gets longer.
 * Finally a game Window built on the provider must get back its 1280x720 size.
 */
package ru.evdador.mineui.early;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.lang.reflect.Field;
import java.util.ServiceLoader;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.mojang.blaze3d.platform.Window;

import net.minecraftforge.fml.earlydisplay.ColourScheme;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.earlydisplay.ElementShader.RenderType;
import net.minecraftforge.fml.earlydisplay.SimpleBufferBuilder.Quad;
import net.minecraftforge.fml.loading.ImmediateWindowProvider;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

import org.junit.jupiter.api.Test;

/** FML finds the provider, which restyles Forge's early window; run under xvfb-run to see it draw. */
class MineUiEarlyWindowTest {

    @Test
    void fmlLoadsTheProviderAndItsSceneDrawsTheLoadingStatus() throws Exception {
        ProgressMeter meter = StartupNotificationManager.addProgressBar("Mods", 10);
        ImmediateWindowProvider provider = ServiceLoader.load(ImmediateWindowProvider.class).findFirst().orElseThrow();
        Runnable tick = provider.initialize(new String[0]);
        Field field = provider.getClass().getDeclaredField("window");
        field.setAccessible(true);
        DisplayWindow window = (DisplayWindow) field.get(provider);

        waitFor(tick, () -> window.elements.size() == 1);
        assertSame(ColourScheme.BLACK, window.colourScheme);
        // With a window handle of 0 nothing is drawn, so from here on the test is skipped rather
        // than failed; the checks above still run.
        assumeTrue(window.window != 0, "no display: the window draws nothing");

        Quad backdrop = frameQuad(window, tick, q -> q.type() == RenderType.BAR && q.colour() == 0xFF0B0A08);
        assertEquals(0f, backdrop.x0());
        assertTrue(backdrop.x1() > 0 && backdrop.y1() > 0);
        frameQuad(window, tick, q -> q.type() == RenderType.TEXTURE && q.colour() == 0xFFFFFFFF);
        Quad shortStatus = frameQuad(window, tick, MineUiEarlyWindowTest::status);

        meter.label("Loading a much longer list of the test mods");
        // The new label is much longer than the first, so a later frame must hold a status quad
        // more than three times the first one's width.
        frameQuad(window, tick, q -> status(q) && width(q) > 3 * width(shortStatus));
        // The game's window takes the early window over: the early window gets its size and hands it back.
        Window client = new Window(1280, 720, provider);
        // One-slot array so the lambda can store what the callbacks report; the call repeats until
        // both 1280 and 720 have come back.
        int[] size = new int[2];
        waitFor(tick, () -> {
            provider.updateFramebufferSize(w -> size[0] = w, h -> size[1] = h);
            return size[0] == 1280 && size[1] == 720;
        });
        assertEquals(1280, client.m_85441_());
    }

    private static boolean status(Quad q) {
        return q.type() == RenderType.TEXTURE && q.colour() == 0xFFD4C8B4;
    }

    private static float width(Quad q) {
        return q.x1() - q.x0();
    }

    /**
     * A one-slot array carries the match out of the lambda; the search reruns on every poll, so it
     * sees frames drawn by later ticks and returns the first matching quad.
     */
    private static Quad frameQuad(DisplayWindow window, Runnable tick, Predicate<Quad> wanted) throws InterruptedException {
        Quad[] found = new Quad[1];
        waitFor(tick, () -> (found[0] = window.lastFrame.stream().filter(wanted).findFirst().orElse(null)) != null);
        return found[0];
    }

    private static void waitFor(Runnable tick, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each tick, so one that already holds returns without
        // ticking; otherwise about 20 ms pass between ticks, and the deadline assert fails the
        // test after ten seconds.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            tick.run();
        }
    }
}
