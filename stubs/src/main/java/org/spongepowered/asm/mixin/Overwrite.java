// Stand-in for Mixin's @Overwrite (nothing weaves mixins here).
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Overwrite {
    boolean remap() default true;
}
