/*
 * Injects at the head of AbstractSliderButton.renderWidget and, when DawnUiScope.shouldRestyle
 * accepts the screen read from f_91080_ on the client, draws the slider through
 * DawnSliderStyle.render and cancels the original drawing. Sliders on screens that are not
 * accepted render as before.
 */
package ru.evdador.mineui.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.evdador.mineui.client.DawnSliderStyle;
import ru.evdador.mineui.client.DawnUiScope;

@Mixin(AbstractSliderButton.class)
public abstract class MixinAbstractSliderButton {
    /**
     * Shadows the slider's own double field so its value can be passed as-is to
     * DawnSliderStyle.render without a separate accessor.
     */
    @Shadow
    protected double f_93577_;

    @Inject(method = "renderWidget", at = @At("HEAD"), cancellable = true)
    private void mineui$renderStyledSlider(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!DawnUiScope.shouldRestyle(Minecraft.m_91087_().f_91080_)) {
            return;
        }

        DawnSliderStyle.render((AbstractSliderButton) (Object) this, graphics, f_93577_);
        // Without the cancel, the original slider would be drawn over the styled one.
        ci.cancel();
    }
}
