/*
 * Exposes ForgeLoadingOverlay's private displayWindow and progress fields through Mixin accessors,
 * so other code can read them by casting an overlay to this interface.
 */
package ru.evdador.mineui.mixin;

import net.minecraftforge.client.loading.ForgeLoadingOverlay;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.loading.progress.ProgressMeter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ForgeLoadingOverlay.class)
public interface ForgeLoadingOverlayAccess {
    @Accessor("displayWindow")
    DisplayWindow mineui$displayWindow();

    @Accessor("progress")
    ProgressMeter mineui$progress();
}
