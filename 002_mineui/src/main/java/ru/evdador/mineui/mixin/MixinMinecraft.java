/*
 * Replaces the Overlay argument of Minecraft.setOverlay at the method head with the result of
 * DawnLoadingOverlay.wrap, so the client stores whatever wrap returns instead of the overlay it
 * was given.
 */
package ru.evdador.mineui.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.evdador.mineui.client.DawnLoadingOverlay;

@Mixin(Minecraft.class)
public abstract class MixinMinecraft {
    @ModifyVariable(method = "setOverlay", at = @At("HEAD"), argsOnly = true)
    private Overlay mineui$wrapLoadingOverlay(Overlay overlay) {
        return DawnLoadingOverlay.wrap(overlay, (Minecraft) (Object) this);
    }
}
