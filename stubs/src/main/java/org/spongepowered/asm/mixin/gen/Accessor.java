// Stand-in for Mixin's @Accessor (nothing weaves mixins here).
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Accessor {
    String value() default "";

    boolean remap() default true;
}
