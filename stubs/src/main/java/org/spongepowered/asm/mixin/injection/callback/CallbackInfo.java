// Stand-in for Mixin's CallbackInfo: lets an injected handler cancel the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    /**
     * This always sets the flag; Mixin's cancel throws unless the injection is cancellable.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
