/*
 * Shared fixture for the action tests: each test gets a new Host with its server, level and
 * player, a stone block at POS and the player above it. Tests build an AspectContext through run,
 * for a plain trigger with the actor and no target, or through combat, for a hit on a target with
 * the player as actor. Both go through execute, which checks that the action accepts the trigger
 * before running it. The other helpers read back the blocks, entities, particles and sounds the
 * level records, and advance the server tick by tick.
 */
package ru.bravibex.insanemod.aspect;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;

import ru.bravibex.insanemod.Host;
import ru.bravibex.insanemod.aspect.action.ActionRegistry;

/** Action tests: a fresh server, a stone block at POS, the player standing on it. */
abstract class ActionTestBase {
    /**
     * Every context is built at POS, so the positions the tests expect are offsets from 0, 64, 0.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void boot() {
        Host host = new Host();
        server = host.server;
        level = host.level;
        player = host.player;
        // 0.5, 65, 0.5 is the centre of the top face of the stone at POS, where the class comment
        // says the player stands.
        player.m_6027_(0.5, 65, 0.5);
        set(POS, "stone");
    }

    /** As AspectEventHandler.fire builds it: the actor, no target, outside combat. */
    void run(String action, AspectTrigger trigger, Entity actor, CompoundTag data) {
        execute(action, new AspectContext(level, POS, level.m_8055_(POS), actor, null, trigger, false), data);
    }

    /** As AspectProjectile builds it for a combat shot at POS: the shooter, the mob near it, in combat. */
    void combat(String action, AspectTrigger trigger, Entity target, CompoundTag data) {
        execute(action, new AspectContext(level, POS, level.m_8055_(POS), player, target, trigger, true), data);
    }

    private void execute(String action, AspectContext ctx, CompoundTag data) {
        // A failure here means the action does not list the trigger as compatible, and the aspect
        // is never run.
        assertTrue(ActionRegistry.get(action).getCompatibleTriggers().contains(ctx.trigger()), action + " on " + ctx.trigger());
        new Aspect(ctx.trigger(), action, data).execute(ctx);
    }

    static Block block(String id) {
        return Host.block("minecraft:" + id);
    }

    void set(BlockPos pos, String id) {
        level.m_7731_(pos, block(id).m_49966_(), 3);
    }

    String at(BlockPos pos) {
        // Tests compare the result with bare ids such as "stone" and "air", without a namespace.
        return BuiltInRegistries.f_256975_.m_7981_(level.m_8055_(pos).m_60734_()).m_135815_();
    }

    Villager mob(double x, double y, double z) {
        Villager v = EntityType.VILLAGER.m_20615_(level);
        v.m_6027_(x, y, z);
        level.m_7967_(v);
        return v;
    }

    <T> List<T> all(Class<T> type) {
        return level.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    List<Level.Particle> particles(ParticleOptions type) {
        return level.particles.stream().filter(p -> p.type() == type).toList();
    }

    Level.Sound lastSound() {
        // Reads the newest recorded sound, so tests call it right after the action they are
        // checking.
        return level.sounds.get(level.sounds.size() - 1);
    }

    void ticks(int n) {
        // Delayed and repeating effects in the tests only show up as the server ticks.
        for (int i = 0; i < n; i++) server.tickServer();
    }

    static void assertVec(double x, double y, double z, Vec3 v) {
        // The tolerance of 1e-6 lets derived values such as 0.6 / sqrt(9.25) match without being
        // equal to the last bit.
        assertArrayEquals(new double[]{x, y, z}, new double[]{v.f_82479_, v.f_82480_, v.f_82481_}, 1e-6);
    }
}
