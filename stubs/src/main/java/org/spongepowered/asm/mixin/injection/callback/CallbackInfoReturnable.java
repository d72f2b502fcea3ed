// Stand-in for Mixin's CallbackInfoReturnable: lets an injected handler set the target method's result.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R value;

    public CallbackInfoReturnable() {
    }

    public CallbackInfoReturnable(R value) {
        this.value = value;
    }

    /**
     * This stub never throws; Mixin's throws when the injection is not cancellable.
     */
    public void setReturnValue(R value) {
        this.value = value;
        cancel();
    }

    public R getReturnValue() {
        return value;
    }
}
