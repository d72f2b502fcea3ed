// Stand-in for Minecraft's ParticleEngine: the registered particle providers by type.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

import java.util.HashMap;
import java.util.Map;

public class ParticleEngine {
    private static final Map<ParticleType<?>, SpriteParticleRegistration<?>> PROVIDERS = new HashMap<>();

    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        PROVIDERS.put(type, registration);
    }

    public static SpriteParticleRegistration<?> getRegistration(ParticleType<?> type) {
        return PROVIDERS.get(type);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
