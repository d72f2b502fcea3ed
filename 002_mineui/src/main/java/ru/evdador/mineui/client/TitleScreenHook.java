package ru.evdador.mineui.client;

import com.cinemamod.mcef.MCEF;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.evdador.mineui.MineUiMod;
import ru.evdador.mineui.ui.MineUiScreen;

/**
 * Replaces the vanilla title screen with the MineUI screen, waiting for MCEF
 * to initialize if it is not ready yet. Only TitleScreen is replaced.
 */
@Mod.EventBusSubscriber(modid = "mineui", value = Dist.CLIENT)
public final class TitleScreenHook {
    private TitleScreenHook() {}

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        // Fires whether the title screen is the one being replaced or the one being opened.
        boolean vanillaTitle = event.getScreen() instanceof TitleScreen
                || event.getNewScreen() instanceof TitleScreen;
        if (!vanillaTitle) {
            return;
        }
        // Skipping when MineUI is already involved stops the event from replacing its own screen
        // again and again.
        if (event.getNewScreen() instanceof MineUiScreen
                || event.getScreen() instanceof MineUiScreen) {
            return;
        }

        // Opens the MineUI screen later, once MCEF has finished initializing.
        Runnable open = () -> {
            Minecraft mc = Minecraft.m_91087_();
            // Only a title still showing is replaced: the menu may already have been shown by
            // another path, or the player may have moved on from the title.
            if (mc.f_91080_ instanceof TitleScreen) {
                mc.m_91152_(MineUiScreen.getOrCreate());
            }
        };

        // If MCEF is ready, the screen is swapped in place. If not, the vanilla title shows now
        // and MineUI opens later on the main thread.
        if (MCEF.isInitialized()) {
            event.setNewScreen(MineUiScreen.getOrCreate());
        } else {
            MCEF.scheduleForInit(success -> {
                if (success) {
                    Minecraft.m_91087_().execute(open);
                } else {
                    MineUiMod.LOGGER.error("MCEF failed to initialize — vanilla title screen kept");
                }
            });
        }
    }
}
