// Stand-in for Minecraft's Level: a map of positions to block states, a list of entities and players, a game and a
// day time and a random; the sounds, particles and explosions it is asked for are recorded.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.level.BlockEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Level implements LevelAccessor {
    public record Sound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public record Explosion(Entity source, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {}

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    private final RandomSource random = RandomSource.m_216327_();
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    private final DamageSources damageSources = new DamageSources();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    public abstract List<? extends Player> m_6907_();

    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** Setting another block replaces the block entity: the old one goes, a block that keeps one gets a new one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_8055_(pos).m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            if (state.m_60734_() instanceof EntityBlock block) blockEntities.put(pos, block.m_142194_(pos, state));
        }
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
        return true;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_46747_(BlockPos pos) {
        blockEntities.remove(pos);
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** Sends a block change to the clients; nothing more to do in one JVM. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Tells the six neighbours that the block changed: Forge's NeighborNotifyEvent is posted for the position. */
    public void m_46672_(BlockPos pos, Block block) {
        // The block argument and the event's cancellation are ignored and no neighbour reacts,
        // unlike Minecraft, which updates each of the six neighbours unless the event is
        // cancelled.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, m_8055_(pos)));
    }

    /** Whether a neighbour is a redstone power source (the redstone block is the one the project names). */
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) if (m_8055_(pos.m_121945_(d)).m_60713_(Blocks.f_50330_)) return true;
        return false;
    }

    /**
     * Empty here, where Minecraft's tells the comparators around the position.
     */
    public void m_6289_(BlockPos pos, Block block) {
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() {
        return entities;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && e.m_6084_() && e.m_20191_().m_82381_(box)) found.add(type.cast(e));
        return found;
    }

    public Player m_45930_(Entity from, double distance) {
        Player nearest = null;
        // A negative distance is squared into a positive limit here, where in Minecraft it means
        // no limit; a player exactly at the limit counts here, but Minecraft needs it strictly
        // closer.
        double best = distance * distance;
        for (Player p : m_6907_()) {
            double d = p.m_20238_(from.m_20182_());
            if (p != from && d <= best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /** Plays the sound unless Forge's PlayLevelSoundEvent.AtPosition, posted for it as Forge's level posts it, is cancelled. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceKey<SoundEvent> key = ResourceKey.m_135785_(BuiltInRegistries.f_256894_.m_123023_(), sound.m_11660_());
        if (MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtPosition(this, new Vec3(x, y, z), new Holder.Reference<>(sound, key), source))) return;
        sounds.add(new Sound(sound, source, x, y, z, volume, pitch));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Particle(type, x, y, z, 1, vx, vy, vz, 0));
    }

    public Explosion m_255391_(Entity source, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {
        // Only records the explosion: no block breaks and no entity is hurt, unlike Minecraft's
        // explode.
        Explosion explosion = new Explosion(source, x, y, z, power, fire, interaction);
        explosions.add(explosion);
        return explosion;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public LevelLightEngine m_5518_() {
        return lightEngine;
    }

    public RecipeManager m_7465_() {
        return m_7654_().m_129894_();
    }

    public RegistryAccess m_9598_() {
        return RegistryAccess.BUILT_IN;
    }
}
