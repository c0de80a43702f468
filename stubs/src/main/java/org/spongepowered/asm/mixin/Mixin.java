// Stand-in for Mixin's org.spongepowered.asm.mixin.Mixin.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose members are merged into the target classes. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Mixin {
    /**
     * This is required here, whereas Mixin's own value defaults to empty.
     */
    Class<?>[] value();
}
