/*
 * Tests for the movement, seating, bouncing and collision actions and the marker actions on the
 * ActionTestBase fixture. Several tests register an aspect in AspectWorldData and let the server
 * ticks drive it, instead of calling the action directly. This checks trigger timing, how falling
 * blocks land, and that an aspect moves together with its block.
 */
package ru.bravibex.insanemod.aspect;

import static org.junit.jupiter.api.Assertions.*;
import static ru.bravibex.insanemod.Host.data;
import static ru.bravibex.insanemod.aspect.AspectTrigger.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.action.ActionRegistry;

/** PHYSICS and META actions. */
class PhysicsActionsTest extends ActionTestBase {
    @Test
    void applyGravity() {
        BlockPos high = POS.m_7918_(0, 4, 0);
        set(high, "note_block");
        set(POS.m_7494_(), "fire");
        player.m_6027_(5, 65, 5);
        // Executed directly with null data at the block 4 above POS, so the note block turns into
        // a falling block entity.
        new Aspect(ON_PLACE, "apply_gravity", null).execute(new AspectContext(level, high, level.m_8055_(high), player, null, ON_PLACE, false));
        assertEquals("air", at(high));
        assertTrue(all(FallingBlockEntity.class).get(0).m_31980_().m_60713_(block("note_block")));
        ticks(30);
        // After 30 ticks the falling block has replaced the fire above POS and the entity is gone.
        assertEquals("note_block", at(POS.m_7494_()));
        assertTrue(all(FallingBlockEntity.class).isEmpty());
        // Resting on a solid block it stays.
        set(POS.m_7495_(), "dirt");
        run("apply_gravity", ON_PLACE, player, new CompoundTag());
        // With dirt below it, the stone at POS does not fall.
        assertEquals("stone", at(POS));
    }

    @Test
    void collisionOffDelay() {
        // Standing on it, the player steps on it each tick; walking off and back starts the count again.
        AspectWorldData.get(level).addAspect(POS, new Aspect(STEP_ON, "collision_off_delay", data("Delay", 5)), level);
        ticks(3);
        player.m_6027_(5.5, 65, 5.5);
        ticks(10);
        player.m_6027_(0.5, 65, 0.5);
        ticks(5);
        // After the player returns, 5 ticks with Delay 5 still leave the player on the block. On
        // the sixth tick the player drops 1.2, to y 63.8, and a sound plays.
        assertEquals(65, player.m_20186_());
        ticks(1);
        assertEquals(63.8, player.m_20186_(), 1e-9);
        assertEquals(SoundEvents.f_144132_, lastSound().sound());
    }

    @Test
    void disableCollision() {
        player.m_20334_(0.8, -0.4, 0);
        player.f_19789_ = 3;
        run("disable_collision", COLLIDE, player, new CompoundTag());
        // The velocity (0.8, −0.4, 0) is expected at a quarter, (0.2, −0.1, 0), and the fall
        // distance drops from 3 to 0.
        assertVec(0.2, -0.1, 0, player.m_20184_());
        assertEquals(0, player.f_19789_);

        ticks(50); // a server that has run a while
        Villager v = mob(5.5, 64, 5.5);
        combat("disable_collision", COLLIDE, v, new CompoundTag());
        BlockPos web = new BlockPos(5, 63, 5);
        // In combat a cobweb appears in the block under the target. It is still there after 39
        // more ticks and is gone after the 40th.
        assertEquals("cobweb", at(web));
        ticks(39);
        assertEquals("cobweb", at(web));
        ticks(1);
        assertEquals("air", at(web));
    }

    @Test
    void moving() {
        AspectWorldData data = AspectWorldData.get(level);
        data.addAspect(POS, new Aspect(ATTACK, "moving", null), level);
        player.m_6027_(0.5, 64.5, -2);
        // The attacker stands north of POS at z −2, so the block moves one step south, and its
        // aspect moves to the new position with it.
        run("moving", ATTACK, player, new CompoundTag());
        BlockPos south = POS.m_7918_(0, 0, 1);
        assertEquals("air", at(POS));
        assertEquals("stone", at(south));
        assertTrue(data.getAspects(POS).isEmpty());
        assertEquals("moving", data.getAspects(south).get(0).getActionId());
        // Powered, with no player, it goes up; a chest takes its items along.
        set(POS, "chest");
        level.m_7702_(POS).m_142466_(data("Items", "5 torch"));
        // With no actor, the powered run moves the chest up one block, and its saved Items move
        // with it.
        run("moving", ON_POWERED, null, new CompoundTag());
        assertEquals("chest", at(POS.m_7494_()));
        assertEquals("5 torch", level.m_7702_(POS.m_7494_()).m_187482_().m_128461_("Items"));
    }

    @Test
    void sitting() {
        run("sitting", USE, player, new CompoundTag());
        run("sitting", USE, player, new CompoundTag());
        // A second run does not add a second seat.
        assertEquals(1, all(ArmorStand.class).size());
        ArmorStand seat = all(ArmorStand.class).get(0);
        // The seat stands at y 63.7, below the block top, and the player rides it.
        assertVec(0.5, 63.7, 0.5, seat.m_20182_());
        assertTrue(seat.m_20068_() && seat.m_20145_() && seat.m_31666_() && seat.m_19880_().contains("AspectSeat"));
        assertSame(seat, player.m_20202_());
    }

    @Test
    void slide() {
        player.m_6853_(true);
        player.m_20334_(0.3, 0, 0.4);
        run("slide", STEP_ON, player, new CompoundTag());
        // Both horizontal components grow by a factor of 1.16: 0.3 becomes 0.348 and 0.4 becomes
        // 0.464.
        assertVec(0.348, 0, 0.464, player.m_20184_());
    }

    @Test
    void trampoline() {
        player.m_6853_(true);
        player.m_20334_(0.1, -0.8, 0);
        run("trampoline", STEP_ON, player, new CompoundTag());
        // A fall speed of −0.8 turns into an upward 1.2, with a pitch of 0.92. The COLLIDE run
        // straight after it leaves the velocity unchanged.
        assertVec(0.1, 1.2, 0, player.m_20184_());
        assertEquals(0.92f, lastSound().pitch(), 1e-6);
        run("trampoline", COLLIDE, player, new CompoundTag());
        assertVec(0.1, 1.2, 0, player.m_20184_());

        Villager v = mob(2.5, 65, 0.5);
        v.m_20334_(0.2, -0.5, 0);
        combat("trampoline", COLLIDE, v, new CompoundTag());
        // In combat the villager's −0.5 becomes 1.26.
        assertVec(0.2, 1.26, 0, v.m_20184_());
    }

    @Test
    void markers() {
        // Each marker runs under every trigger it accepts, both plainly and in combat.
        for (String marker : new String[]{"disable_natural", "fall_damage_resistance", "indestructible"}) {
            for (AspectTrigger t : ActionRegistry.get(marker).getCompatibleTriggers()) {
                run(marker, t, player, data("DisabledActionId", "explode"));
                combat(marker, t, player, new CompoundTag());
            }
            assertEquals(AspectCategory.META, new Aspect(USE, marker, null).getCategory());
        }
        // Afterwards the level has no sounds, particles or explosions, POS is still stone, and the
        // player is the only entity.
        assertTrue(level.sounds.isEmpty() && level.particles.isEmpty() && level.explosions.isEmpty());
        assertEquals("stone", at(POS));
        assertEquals(1, level.entities().size());
    }
}
