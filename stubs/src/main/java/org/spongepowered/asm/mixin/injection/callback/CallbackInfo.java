// Stand-in for Mixin's org.spongepowered.asm.mixin.injection.callback.CallbackInfo.
package org.spongepowered.asm.mixin.injection.callback;

/** Handed to an injected handler of a method that returns nothing. */
public class CallbackInfo {
}
