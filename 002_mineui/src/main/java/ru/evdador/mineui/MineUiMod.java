/*
 * Mod entry point that registers the client config spec. On the client side only, it tries to swap
 * the current loading overlay for the custom one and subscribes a tick listener that reapplies the
 * window title.
 */
package ru.evdador.mineui;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

import ru.evdador.mineui.client.DawnLoadingOverlay;
import ru.evdador.mineui.client.WindowTitleApplier;

@Mod(MineUiMod.MODID)
public class MineUiMod {

    public static final String MODID = "mineui";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MineUiMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, MineUiConfig.SPEC);
        // The nested lambda is only run on the client, so client-only types such as the overlay
        // are never touched on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            // When no client instance exists yet, the overlay swap is skipped here and only the
            // tick listener is registered.
            if (mc != null) {
                DawnLoadingOverlay.tryReplace(mc);
            }
            // Only the END phase is handled, so the title is applied once per tick rather than
            // twice.
            MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
                if (event.phase == TickEvent.Phase.END) {
                    WindowTitleApplier.apply(Minecraft.m_91087_());
                }
            });
        });
        LOGGER.info("MineUI loaded \u2014 title screen will be replaced with MCEF once ready");
    }
}
