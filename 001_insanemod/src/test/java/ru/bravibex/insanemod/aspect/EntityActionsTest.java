/*
 * Tests for the actions that move, spawn, hurt, burn, freeze and apply effects to entities, on the
 * ActionTestBase fixture. Each test spawns mobs or items where it needs them, fires the action
 * through run or combat, and checks positions, velocities, health, memories or effects. Tests that
 * fire ON_TICK with no actor first move the player away, so that only the spawned villager is near
 * POS.
 */
package ru.bravibex.insanemod.aspect;

import static org.junit.jupiter.api.Assertions.*;
import static ru.bravibex.insanemod.Host.data;
import static ru.bravibex.insanemod.aspect.AspectTrigger.*;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** ENTITIES, DAMAGE and EFFECTS actions. */
class EntityActionsTest extends ActionTestBase {
    @Test
    void magneticPull() {
        ItemEntity item = new ItemEntity(level, 3.5, 64.5, 0.5, new ItemStack(Blocks.f_50069_));
        level.m_7967_(item);
        run("magnetic_pull", PASSIVE, null, new CompoundTag());
        // The item 3 blocks east of POS is expected to get a velocity of 0.1 back toward POS along
        // x.
        assertVec(-0.1, 0, 0, item.m_20184_());

        Villager center = mob(0.5, 70, 0.5), pulled = mob(3.5, 70, 0.5);
        combat("magnetic_pull", ON_TICK, center, data("Strength", 0.2));
        // d = sqrt(3² + 0.5²). The pull on the villager at x 3.5 points along (−3, 0.5, 0) toward
        // a point 0.5 above the centre mob, normalised and scaled by Strength 0.2, which gives
        // (−0.6/d, 0.1/d, 0).
        double d = Math.sqrt(9.25);
        assertVec(-0.6 / d, 0.1 / d, 0, pulled.m_20184_());
        // The burst with count 20 is expected at y 70.5, which is 0.5 above the centre mob.
        assertEquals(70.5, particles(ParticleTypes.f_123760_).stream().filter(p -> p.count() == 20).findFirst().orElseThrow().y());
    }

    @Test
    void panicVillagers() {
        Villager near = mob(20.5, 64, 0.5), far = mob(40.5, 64, 0.5);
        // After 3 ticks, one memory records 3 and the other records 0, both with 600. The villager
        // 20 blocks away is reached, and the one 40 blocks away is not.
        ticks(3);
        run("panic_villagers", USE, player, new CompoundTag());
        assertEquals(new Brain.Memory(3L, 600), near.m_6274_().memory(MemoryModuleType.f_26325_));
        assertEquals(new Brain.Memory(0L, 600), near.m_6274_().memory(MemoryModuleType.f_26328_));
        assertNull(far.m_6274_().memory(MemoryModuleType.f_26325_));
    }

    @Test
    void projectileSpam() {
        run("projectile_spam", USE, player, new CompoundTag());
        Projectile shot = all(Projectile.class).get(0);
        assertVec(0.5, 64.5, -0.2, shot.m_20182_());
        // The shot starts 0.2 north of the block centre. Its velocity is the direction (0, 0.1,
        // −1) normalised and scaled by 1.5.
        assertVec(0, 0.15 / Math.sqrt(1.01), -1.5 / Math.sqrt(1.01), shot.m_20184_());

        Villager v = mob(5.5, 64, 5.5);
        combat("projectile_spam", USE, v, new CompoundTag());
        // The combat run adds 8 projectiles to the first one. The first of them starts 3 blocks
        // east of the target and flies along (−3, −0.5, 0), normalised and scaled by 1.5.
        assertEquals(9, all(Projectile.class).size());
        Projectile first = all(Projectile.class).get(1);
        assertVec(8.5, 65, 5.5, first.m_20182_());
        assertVec(-4.5 / Math.sqrt(9.25), -0.75 / Math.sqrt(9.25), 0, first.m_20184_());
    }

    @Test
    void seaGuardAnimation() {
        Villager v = mob(3.5, 64, 0.5);
        run("sea_guard_animation", USE, player, data("Damage", 4f));
        // Damage 4 takes the villager from 20 to 16 health with the "magic" source, and the player
        // who fired the action is not hurt.
        assertEquals(16, v.m_21223_());
        assertEquals("magic", v.damageTaken.get(0).m_19385_());
        assertEquals(20, player.m_21223_());
        assertEquals(7, particles(ParticleTypes.f_123799_).size());
        assertEquals(1, particles(ParticleTypes.f_123772_).size());
    }

    @Test
    void spawnBees() {
        run("spawn_bees", USE, player, data("Count", 2, "Anger", 100));
        assertEquals(2, all(Bee.class).size());
        for (Bee bee : all(Bee.class)) {
            assertSame(player, bee.m_5448_());
            assertEquals(100, bee.m_6784_());
            // The bees are expected near y 66 and near x 0.5, within the tolerances given. They
            // target the actor, with an anger value of 100.
            assertEquals(66, bee.m_20186_(), 0.25);
            assertEquals(0.5, bee.m_20185_(), 0.75);
        }
    }

    @Test
    void spawnEntity() {
        run("spawn_entity", USE, player, data("EntityId", "minecraft:villager", "Count", 2));
        assertEquals(2, all(Villager.class).size());
        // The spawned villagers are expected at y 65, on top of the block.
        assertEquals(65, all(Villager.class).get(1).m_20186_());

        Villager v = mob(5.5, 64, 5.5);
        combat("spawn_entity", ATTACK, v, data("EntityId", "minecraft:bee"));
        Bee bee = all(Bee.class).get(0);
        // In combat the bee targets the hit villager rather than the player.
        assertSame(v, bee.m_5448_());
        assertEquals(5.5, bee.m_20185_(), 0.75);
    }

    @Test
    void dealDamage() {
        run("deal_damage", STEP_ON, player, data("Damage", 3f, "Source", "cactus"));
        run("deal_damage", STEP_ON, player, data("Damage", 3f, "Source", "cactus"));
        // Two hits of 3 leave the player at 17 rather than 14, so only one of them lands.
        assertEquals(17, player.m_21223_());
        assertEquals("cactus", player.damageTaken.get(0).m_19385_());
        player.m_6027_(10, 65, 10);
        Villager v = mob(0.5, 65, 0.5);
        // With no actor and no data, the villager standing on POS takes 1 damage from the
        // "generic" source.
        run("deal_damage", ON_TICK, null, new CompoundTag());
        assertEquals(19, v.m_21223_());
        assertEquals("generic", v.damageTaken.get(0).m_19385_());
    }

    @Test
    void freeze() {
        run("freeze", STEP_ON, player, new CompoundTag());
        // The default sets 40. A later run with Ticks 200 is expected to leave 160, not 200.
        assertEquals(40, player.m_146888_());
        run("freeze", COLLIDE, player, data("Ticks", 200));
        assertEquals(160, player.m_146888_());
        player.m_6027_(10, 65, 10);
        Villager v = mob(0.5, 65, 0.5);
        run("freeze", ON_TICK, null, data("Ticks", 7));
        assertEquals(7, v.m_146888_());
    }

    @Test
    void setOnFire() {
        run("set_on_fire", STEP_ON, player, data("Seconds", 3));
        // Seconds 3 gives 60 ticks of fire. With no data, the ON_TICK run gives 80 to both the
        // villager and the player standing on POS.
        assertEquals(60, player.m_20094_());
        Villager v = mob(0.5, 64.5, 0.5);
        run("set_on_fire", ON_TICK, null, new CompoundTag());
        assertEquals(80, v.m_20094_());
        assertEquals(80, player.m_20094_());
    }

    @Test
    void giveXp() {
        run("give_xp", ON_BREAK, player, data("Amount", 7));
        ExperienceOrb orb = all(ExperienceOrb.class).get(0);
        assertEquals(7, orb.m_20801_());
        // The orb holds the Amount of 7 and appears at the centre of the block top.
        assertVec(0.5, 65, 0.5, orb.m_20182_());
    }

    @Test
    void slowness() {
        run("slowness", STEP_ON, player, data("Amplifier", 2, "Duration", 100));
        assertEquals(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false), player.m_21124_(MobEffects.f_19597_));
        player.m_6027_(10, 65, 10);
        Villager v = mob(0.5, 65, 0.5);
        run("slowness", ON_TICK, null, new CompoundTag());
        // The default effect is 40 ticks at amplifier 1, with both boolean flags false.
        assertEquals(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false), v.m_21124_(MobEffects.f_19597_));
    }
}
