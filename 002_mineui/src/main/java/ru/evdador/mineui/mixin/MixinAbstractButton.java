/*
 * Injects at the head of AbstractButton.renderWidget and, whenever DawnButtonStyle.shouldApply()
 * is true, draws the button through DawnButtonStyle.render instead of the original code; otherwise
 * the original method runs unchanged.
 */
package ru.evdador.mineui.mixin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.evdador.mineui.client.DawnButtonStyle;

@Mixin(AbstractButton.class)
public abstract class MixinAbstractButton {
    @Inject(method = "renderWidget", at = @At("HEAD"), cancellable = true)
    private void mineui$renderStyledButton(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!DawnButtonStyle.shouldApply()) {
            return;
        }

        DawnButtonStyle.render((AbstractButton) (Object) this, graphics);
        // Cancelling skips the original body, which would otherwise draw the button again on top
        // of the styled one.
        ci.cancel();
    }
}
