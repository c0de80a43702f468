// Stand-in for Mixin's org.spongepowered.asm.mixin.injection.At.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A point in a target method, such as "HEAD", "RETURN" or "TAIL". */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();
}
