// Stand-in for Minecraft's MobEffects: the vanilla effects the project names.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness");
}
