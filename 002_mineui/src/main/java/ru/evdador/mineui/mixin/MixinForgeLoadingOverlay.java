/*
 * Takes over ForgeLoadingOverlay at render time by passing it to DawnLoadingOverlay.wrap. When
 * wrap returns a DawnLoadingOverlay, that wrapper is installed on the client and drawn in place of
 * the Forge overlay. Any other result lets Forge's own render continue.
 */
package ru.evdador.mineui.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraftforge.client.loading.ForgeLoadingOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.evdador.mineui.client.DawnLoadingOverlay;

@Mixin(ForgeLoadingOverlay.class)
public abstract class MixinForgeLoadingOverlay {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void mineui$replaceForgeOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        Overlay wrapped = DawnLoadingOverlay.wrap((Overlay) (Object) this, mc);
        if (wrapped instanceof DawnLoadingOverlay dawn) {
            // m_91150_ is called only when m_91265_ does not already return this same wrapper, so
            // later frames do not install it again.
            if (mc.m_91265_() != dawn) {
                mc.m_91150_(dawn);
            }
            dawn.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            // Cancelling stops Forge's body from drawing under or over the wrapper's output.
            ci.cancel();
        }
    }
}
