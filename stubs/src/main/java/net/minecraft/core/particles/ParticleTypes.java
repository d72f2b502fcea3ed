// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the project names.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123748_ = simple("happy_villager");
    public static final SimpleParticleType f_123758_ = simple("note");
    public static final SimpleParticleType f_123760_ = simple("portal");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123772_ = simple("enchanted_hit");
    public static final SimpleParticleType f_123796_ = simple("cloud");
    public static final SimpleParticleType f_123799_ = simple("dragon_breath");
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    public static final SimpleParticleType f_123815_ = simple("firework");
    public static final SimpleParticleType f_175821_ = simple("snowflake");
    public static final SimpleParticleType f_235898_ = simple("sculk_soul");
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false));
    /**
     * Registered with overrideLimiter false in this stub, while Minecraft registers
     * campfire_cosy_smoke with it set to true.
     */
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = simple("campfire_cosy_smoke");

    private static SimpleParticleType simple(String name) {
        return register(name, new SimpleParticleType(false));
    }

    static <T extends ParticleType<?>> T register(String name, T type) {
        return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", name), type);
    }
}
