// Stand-in for Minecraft's ParticleEngine: the registered particle providers by type, and the client's live particles,
// made by them and ticked each client tick.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticleEngine {
    private static final Map<ParticleType<?>, SpriteParticleRegistration<?>> PROVIDERS = new HashMap<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        PROVIDERS.put(type, registration);
    }

    public static SpriteParticleRegistration<?> getRegistration(ParticleType<?> type) {
        return PROVIDERS.get(type);
    }

    /** Makes a particle with the provider registered for its type (given the sprites its particle definition names) and
     *  keeps it; null when no provider is registered. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        ParticleType<?> type = options.m_6012_();
        SpriteParticleRegistration<T> registration = (SpriteParticleRegistration<T>) PROVIDERS.get(type);
        if (registration == null) return null;
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.computeIfAbsent(type, t -> registration.create(sprites(t)));
        Particle particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        // This stub adds particles at once and without limit; Minecraft queues new ones and caps
        // each render type's count.
        particles.add(particle);
        return particle;
    }

    /** Ticks each particle; those whose life is over are dropped. */
    public void tick() {
        for (Particle particle : List.copyOf(particles)) particle.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    /** The textures listed in assets/<namespace>/particles/<path>.json; a sprite is picked from them at random. */
    private static SpriteSet sprites(ParticleType<?> type) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        String file = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        List<ResourceLocation> textures = new ArrayList<>();
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new IllegalStateException("Missing particle definition " + file);
            for (JsonElement t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures"))
                textures.add(ResourceLocation.parse(t.getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return random -> textures.get(random.m_188503_(textures.size()));
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
