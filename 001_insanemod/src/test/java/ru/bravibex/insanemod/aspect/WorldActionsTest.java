/*
 * Tests for the world-changing and redstone actions on the ActionTestBase fixture: explosions,
 * fire, fluids, water removal, sculk, lightning, teleporting, time and redstone blocks. Each test
 * sets up the blocks near POS, fires the action, and checks block ids, spawned entities,
 * explosions, sounds or level time. The fluid test registers its aspects in AspectWorldData so
 * that server ticks and a posted break event drive them, and the stored data tag shows what was
 * spread.
 */
package ru.bravibex.insanemod.aspect;

import static org.junit.jupiter.api.Assertions.*;
import static ru.bravibex.insanemod.Host.data;
import static ru.bravibex.insanemod.aspect.AspectTrigger.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

/** WORLD and REDSTONE actions. */
class WorldActionsTest extends ActionTestBase {
    @Test
    void explode() {
        Villager v = mob(3.5, 64, 0.5);
        combat("explode", ATTACK, v, data("Power", 2f, "Fire", true, "Fuse", 40));
        // In combat the explosion happens at the target, 0.5 above its feet, with the player as
        // its source, power 2 and fire on.
        assertEquals(new Level.Explosion(player, 3.5, 64.5, 0.5, 2f, true, Level.ExplosionInteraction.TNT), level.explosions.get(0));

        run("explode", USE, player, data("RequiresIgniter", true));
        // With RequiresIgniter, nothing explodes on stone, so the count stays at 1.
        assertEquals(1, level.explosions.size());
        set(POS, "tnt");
        run("explode", USE, player, data("Fuse", 30));
        // On a TNT block the block is removed and replaced by a primed entity with Fuse 30, at y
        // 64.9, together with a sound.
        assertEquals("air", at(POS));
        PrimedTnt tnt = all(PrimedTnt.class).get(0);
        assertEquals(30, tnt.m_32100_());
        assertVec(0.5, 64.9, 0.5, tnt.m_20182_());
        assertEquals(SoundEvents.f_11942_, lastSound().sound());
    }

    @Test
    void extinguish() {
        player.m_20254_(5);
        set(POS.m_7918_(1, 1, 1), "fire");
        set(POS.m_7918_(-1, 0, 0), "soul_fire");
        set(POS.m_7918_(2, 0, 0), "fire");
        run("extinguish", STEP_ON, player, new CompoundTag());
        assertFalse(player.m_6060_());
        assertEquals("air", at(POS.m_7918_(1, 1, 1)));
        assertEquals("air", at(POS.m_7918_(-1, 0, 0)));
        // The fires one block from POS, including the diagonal one above, are removed. The fire
        // two blocks east stays.
        assertEquals("fire", at(POS.m_7918_(2, 0, 0)));
    }

    @Test
    void fluid() {
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) set(new BlockPos(x, 63, z), "dirt");
        CompoundTag data = new CompoundTag();
        AspectWorldData world = AspectWorldData.get(level);
        world.addAspect(POS, new Aspect(ON_TICK, "fluid", data), level);
        world.addAspect(POS, new Aspect(ON_BREAK, "fluid", new CompoundTag()), level);
        // The dirt floor lets the spread stay on the layer of POS. Both aspects share POS, and the
        // ON_TICK one keeps its state in data.
        for (int tick = 0; tick < 4; tick++) server.tickServer(); // it spreads every fourth tick
        assertEquals("minecraft:stone", data.m_128461_("SourceBlock"));
        for (BlockPos side : new BlockPos[]{POS.m_7918_(1, 0, 0), POS.m_7918_(-1, 0, 0), POS.m_7918_(0, 0, 1), POS.m_7918_(0, 0, -1)})
            assertEquals("stone", at(side));
        // FluidBlocks counts 5: the source and its 4 side neighbours. The diagonal block stays
        // air.
        assertEquals(5, data.m_128437_("FluidBlocks", 10).size());
        assertEquals("air", at(POS.m_7918_(1, 0, 1)));
        // Breaking the source (its ON_BREAK fluid aspect) clears what its ON_TICK one spread.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, POS, level.m_8055_(POS), player));
        assertEquals("air", at(POS.m_7918_(1, 0, 0)));
        assertEquals("air", at(POS));
    }

    @Test
    void removeWater() {
        for (BlockPos p : new BlockPos[]{POS.m_7918_(0, 1, 0), POS.m_7918_(1, 0, 0), POS.m_7918_(2, 0, 0)}) set(p, "water");
        run("remove_water", USE, player, data("MaxRemove", 2));
        assertEquals("air", at(POS.m_7918_(0, 1, 0)));
        assertEquals("air", at(POS.m_7918_(1, 0, 0)));
        // MaxRemove 2 removes the two nearer water blocks and leaves the one 2 blocks east.
        assertEquals("water", at(POS.m_7918_(2, 0, 0)));
    }

    @Test
    void skulkCorruption() {
        set(POS.m_7918_(1, 0, 0), "grass_block");
        set(POS.m_7918_(1, 1, 0), "cobblestone");
        run("skulk_corruption", USE, player, data("Radius", 1));
        assertEquals("sculk", at(POS));
        assertEquals("sculk", at(POS.m_7918_(1, 0, 0)));
        // With Radius 1, POS and the grass beside it become sculk, the cobblestone above stays,
        // and one particle is shown.
        assertEquals("cobblestone", at(POS.m_7918_(1, 1, 0)));
        assertEquals(1, particles(ParticleTypes.f_235898_).size());
    }

    @Test
    void summonLightning() {
        run("summon_lightning", USE, player, data("VisualOnly", true));
        LightningBolt bolt = all(LightningBolt.class).get(0);
        // The bolt strikes at 0.5, 64, 0.5 and is visual only.
        assertVec(0.5, 64, 0.5, bolt.m_20182_());
        assertTrue(bolt.isVisualOnly());
    }

    @Test
    void teleport() {
        run("teleport", USE, player, data("TargetX", 10.0, "TargetY", 70.0, "TargetZ", -4.0));
        assertVec(10, 70, -4, player.m_20182_());
        // The sound plays at the destination, not at POS.
        assertEquals(new Level.Sound(SoundEvents.f_11852_, lastSound().source(), 10, 70, -4, 1, 1), lastSound());
        Villager v = mob(0.5, 65, 0.5);
        run("teleport", COLLIDE, v, data("Radius", 4.0));
        assertEquals(65, v.m_20186_());
        // The COLLIDE run with Radius 4 keeps y at 65 and lands within 4 blocks horizontally of
        // the block centre.
        assertTrue(Math.hypot(v.m_20185_() - 0.5, v.m_20189_() - 0.5) < 4);
    }

    @Test
    void timeskip() {
        level.m_8615_(25000);
        run("timeskip", USE, player, data("TargetTime", 13000L));
        // Time moves forward to the next moment with the target's remainder modulo 24000. 25000
        // goes to 37000 = 24000 + 13000, and with no target 37000 goes to 48000 = 2 × 24000.
        assertEquals(37000, level.m_46468_());
        run("timeskip", USE, player, new CompoundTag());
        assertEquals(48000, level.m_46468_());
    }

    @Test
    void redstoneActivate() {
        ticks(50); // a server that has run a while
        run("redstone_activate", USE, player, new CompoundTag());
        assertEquals("redstone_block", at(POS.m_7494_()));
        ticks(3);
        assertEquals("redstone_block", at(POS.m_7494_()));
        ticks(1);
        // The redstone block above POS lasts 3 ticks and is gone on the fourth. The STEP_ON run
        // places it below POS instead.
        assertEquals("air", at(POS.m_7494_()));
        run("redstone_activate", STEP_ON, player, new CompoundTag());
        assertEquals("redstone_block", at(POS.m_7495_()));
    }

    @Test
    void soundSensitivity() {
        Villager v = mob(4.5, 64, 0.5);
        v.m_20334_(0.1, 0, 0);
        // The player is moved far away, so only the moving villager counts.
        player.m_6027_(30, 64, 30);
        run("sound_sensivity", PASSIVE, null, data("Redstone", true));
        assertEquals("redstone_block", at(POS.m_7495_()));
        // Standing still on the ground, only gravity's pull is left: that is no movement.
        set(new BlockPos(4, 63, 0), "stone");
        v.m_20334_(0, -0.0784, 0);
        ticks(40);
        run("sound_sensivity", PASSIVE, null, data("Redstone", true));
        // The villager now stands on stone with only a downward 0.0784, so it counts as still, and
        // the redstone block below POS is removed.
        assertEquals("air", at(POS.m_7495_()));
    }
}
