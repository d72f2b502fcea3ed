// Stand-in for Mixin's @At: an injection point (nothing weaves mixins here).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface At {
    String value();

    String target() default "";

    int ordinal() default -1;

    boolean remap() default true;

    Shift shift() default Shift.NONE;

    enum Shift { NONE, BEFORE, AFTER, BY }
}
