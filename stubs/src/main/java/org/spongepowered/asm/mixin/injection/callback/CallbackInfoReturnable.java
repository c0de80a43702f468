// Stand-in for Mixin's org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable.
package org.spongepowered.asm.mixin.injection.callback;

/** Handed to an injected handler of a method that returns a value, which the handler may replace. */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public R getReturnValue() {
        return returnValue;
    }

    /**
     * This only stores the value, whereas Mixin's also cancels the call.
     */
    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
    }
}
