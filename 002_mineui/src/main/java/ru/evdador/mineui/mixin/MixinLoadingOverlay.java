/*
 * Applies the same render-time takeover to the vanilla LoadingOverlay: DawnLoadingOverlay.wrap
 * produces the replacement, which is installed on the client if needed, then drawn while the
 * original render is cancelled.
 */
package ru.evdador.mineui.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraftforge.client.loading.ForgeLoadingOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.evdador.mineui.client.DawnLoadingOverlay;

@Mixin(LoadingOverlay.class)
public abstract class MixinLoadingOverlay {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void mineui$replaceVanillaOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        Overlay self = (Overlay) (Object) this;
        // ForgeLoadingOverlay is skipped here and left to MixinForgeLoadingOverlay, so a Forge
        // overlay is not wrapped and drawn twice in one frame.
        if (self instanceof ForgeLoadingOverlay) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Overlay wrapped = DawnLoadingOverlay.wrap(self, mc);
        if (wrapped instanceof DawnLoadingOverlay dawn) {
            // m_91150_ is called only when m_91265_ does not already return this wrapper, so the
            // same instance is kept across frames.
            if (mc.m_91265_() != dawn) {
                mc.m_91150_(dawn);
            }
            dawn.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            // After cancelling, only the wrapper's output appears for this frame.
            ci.cancel();
        }
    }
}
