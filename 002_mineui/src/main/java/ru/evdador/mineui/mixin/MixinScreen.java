/*
 * Restyles Screen backgrounds. Both renderBackground and renderDirtBackground are intercepted at
 * their head. When DawnUiScope.shouldRestyle accepts the screen, each draws through
 * DawnScreenStyle using f_96543_ and f_96544_ as the size and then cancels the original; otherwise
 * the original method runs unchanged.
 */
package ru.evdador.mineui.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.evdador.mineui.client.DawnScreenStyle;
import ru.evdador.mineui.client.DawnUiScope;

@Mixin(Screen.class)
public abstract class MixinScreen {
    /**
     * These shadow the Screen's own fields: f_96541_ is dereferenced for f_91073_, and f_96543_
     * and f_96544_ are passed as the drawing size.
     */
    @Shadow
    protected Minecraft f_96541_;

    @Shadow
    public int f_96543_;

    @Shadow
    public int f_96544_;

    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true)
    private void mineui$renderStyledBackground(GuiGraphics guiGraphics, CallbackInfo ci) {
        Screen screen = (Screen) (Object) this;
        if (!DawnUiScope.shouldRestyle(screen)) {
            return;
        }

        // A non-null f_91073_ selects the in-game background variant, and a null one selects the
        // plain background.
        if (this.f_96541_.f_91073_ != null) {
            DawnScreenStyle.renderInGameBackground(guiGraphics, this.f_96543_, this.f_96544_);
        } else {
            DawnScreenStyle.renderBackground(guiGraphics, this.f_96543_, this.f_96544_);
        }

        ci.cancel();
    }

    /**
     * This repeats the branching from renderBackground, so both background paths of a restyled
     * screen draw the same way.
     */
    @Inject(method = "renderDirtBackground", at = @At("HEAD"), cancellable = true)
    private void mineui$renderStyledDirtBackground(GuiGraphics guiGraphics, CallbackInfo ci) {
        Screen screen = (Screen) (Object) this;
        if (!DawnUiScope.shouldRestyle(screen)) {
            return;
        }

        if (this.f_96541_.f_91073_ != null) {
            DawnScreenStyle.renderInGameBackground(guiGraphics, this.f_96543_, this.f_96544_);
        } else {
            DawnScreenStyle.renderBackground(guiGraphics, this.f_96543_, this.f_96544_);
        }

        ci.cancel();
    }
}
