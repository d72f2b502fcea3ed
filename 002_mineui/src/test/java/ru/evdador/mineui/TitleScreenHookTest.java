package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEF;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;

import org.junit.jupiter.api.Test;

import ru.evdador.mineui.ui.MineUiScreen;

/** The vanilla title stays while MCEF is not ready or failed; MineUI opens on the main thread once it is ready, over the title only, and at once after. */
class TitleScreenHookTest {
    @Test
    void titleScreenFollowsMcef() throws Exception {
        Minecraft mc = TestClient.boot(List.of(), new DisplayWindow(), null);
        assertTrue(mc.runUntil(() -> mc.m_91265_() == null, 10_000));
        assertInstanceOf(TitleScreen.class, mc.f_91080_);

        // After MCEF has failed, the tick keeps the vanilla title.
        MCEF.initializationFailed();
        mc.m_91398_();
        assertInstanceOf(TitleScreen.class, mc.f_91080_, "MCEF failed: vanilla title kept");

        // The callback is registered between the two title opens, and it switches screens through
        // execute, so only on the main thread.
        mc.m_91152_(new TitleScreen());
        // The title opens twice before MCEF is ready; in between the two deferred opens, the player goes on to the world list.
        MCEF.scheduleForInit(ready -> mc.execute(() -> mc.m_91152_(new SelectWorldScreen(mc.f_91080_))));
        mc.m_91152_(new TitleScreen());
        Thread mcefInit = new Thread(MCEF::initialize);
        mcefInit.start();
        mcefInit.join();
        assertInstanceOf(TitleScreen.class, mc.f_91080_, "not opened off the main thread");
        // This tick runs the deferred work: MineUI opens over the title, then the callback opens
        // the world list over MineUI. The later deferred open must not replace it.
        mc.m_91398_();
        SelectWorldScreen worlds = assertInstanceOf(SelectWorldScreen.class, mc.f_91080_, "the player's screen is kept");
        assertInstanceOf(MineUiScreen.class, worlds.lastScreen);

        // Once MCEF is ready, opening the title shows MineUI at once.
        mc.m_91152_(new TitleScreen());
        MineUiScreen menu = assertInstanceOf(MineUiScreen.class, mc.f_91080_);

        mc.m_91152_(new TitleScreen());
        assertSame(menu, mc.f_91080_, "MCEF ready: the title is swapped for the same menu");
    }
}
