/*
 * Tests each aspect trigger on placed blocks. USE, ATTACK, ON_HIT, ON_PLACE, ON_BREAK, ON_TICK,
 * PASSIVE, ON_RANDOM_TICK, STEP_ON, COLLIDE, ON_NEIGHBOR_CHANGE and ON_POWERED are each run. The
 * tests also cover natural aspects, their discovery, disable_natural records, silenced sounds,
 * fall damage resistance and indestructible blocks. Most tests attach play_sound aspects and count
 * the level's recorded sounds at a position. Ticks, clicks, placements and posted events act as
 * the triggers.
 */
package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;

/** Each trigger family, natural aspects and their discovery, disable_natural, silenced sounds, indestructible blocks. */
class TriggersTest {
    /**
     * A path without namespace, because played compares only the path of each recorded sound.
     */
    private static final String ANVIL = "block.anvil.use";
    private final Host h = new Host();
    private final AspectWorldData data = AspectWorldData.get(h.level);

    /**
     * Sets the block with flag 2 and then attaches each given aspect. The position is returned so
     * calls can be nested.
     */
    private BlockPos with(BlockPos pos, String block, Aspect... aspects) {
        h.level.m_7731_(pos, Host.block(block).m_49966_(), 2);
        for (Aspect a : aspects) data.addAspect(pos, a, h.level);
        return pos;
    }

    /**
     * Builds a play_sound aspect whose SoundId gets the "minecraft:" prefix added.
     */
    private static Aspect sound(AspectTrigger trigger, String id) {
        return Host.aspect(trigger, "play_sound", "SoundId", "minecraft:" + id);
    }

    /**
     * A sound counts only if its path matches and its coordinates round down to this block
     * position.
     */
    private long played(BlockPos pos, String id) {
        return h.level.sounds.stream().filter(s -> s.sound().m_11660_().m_135815_().equals(id)
                && BlockPos.m_274561_(s.x(), s.y(), s.z()).equals(pos)).count();
    }

    @Test
    void useAttackAndHit() {
        BlockPos pos = with(new BlockPos(0, 64, 3), "minecraft:stone", sound(AspectTrigger.USE, ANVIL),
                sound(AspectTrigger.ATTACK, "block.stone.break"), sound(AspectTrigger.ON_HIT, "block.wood.break"));
        // USE replaces the block's own use.
        assertEquals(InteractionResult.SUCCESS, h.rightClick(pos, false));
        assertEquals(1, played(pos, ANVIL));
        assertEquals(InteractionResult.PASS, h.rightClick(with(pos.m_7494_(), "minecraft:stone"), false));

        // Mining hits at most every 4 ticks.
        h.leftClick(pos);
        assertEquals(1, played(pos, "block.stone.break"));
        h.tick(3);
        h.leftClick(pos);
        assertEquals(1, played(pos, "block.wood.break"));
        h.tick(1);
        h.leftClick(pos);
        assertEquals(2, played(pos, "block.wood.break"));
    }

    @Test
    void placeBreakAndDiscovery() {
        h.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        h.told();
        // Placing the torch plays the stone place sound and discovers that aspect. A second torch
        // leaves the chat empty, because the aspect is already discovered.
        BlockPos torch = h.place(new BlockPos(0, 64, 3), "minecraft:torch");
        assertEquals(1, played(torch, "block.stone.place"));
        assertTrue(h.told().contains("✦ Открыт аспект: Звук"));
        h.place(new BlockPos(1, 64, 3), "minecraft:torch");
        assertEquals("", h.told());

        // ON_BREAK runs (own and natural), then the position's aspects are cleared.
        data.addAspect(torch, sound(AspectTrigger.ON_BREAK, ANVIL), h.level);
        // The break plays the own ON_BREAK sound and the natural break sound, then the position's
        // aspects are cleared.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(h.level, torch, h.level.m_8055_(torch), h.player));
        assertEquals(1, played(torch, ANVIL));
        assertEquals(1, played(torch, "block.stone.break"));
        assertTrue(data.getAspects(torch).isEmpty());
    }

    @Test
    void ticksPassiveAndRandomTicks() {
        BlockPos ticking = with(new BlockPos(0, 64, 5), "minecraft:stone", sound(AspectTrigger.ON_TICK, ANVIL));
        BlockPos passive = with(new BlockPos(2, 64, 5), "minecraft:stone", sound(AspectTrigger.PASSIVE, ANVIL));
        BlockPos random = with(new BlockPos(4, 64, 5), "minecraft:stone", sound(AspectTrigger.ON_RANDOM_TICK, ANVIL));
        h.tick(40);
        // ON_TICK and PASSIVE both run every tick, so 40 ticks give 40 plays each.
        assertEquals(40, played(ticking, ANVIL));
        assertEquals(40, played(passive, ANVIL));
        // Two particles of type f_123748_ are expected at x 0.5 and y 65, above the first block,
        // over those 40 ticks.
        assertEquals(2, h.level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123748_ && p.x() == 0.5 && p.y() == 65).count());
        // Random ticks fire irregularly. After about 20040 ticks the test accepts any count from 1
        // to 199.
        h.tick(20000);
        long randomTicks = played(random, ANVIL);
        assertTrue(randomTicks > 0 && randomTicks < 200, "random ticks: " + randomTicks);
    }

    @Test
    void stepOnCollideAndDisableNatural() {
        h.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        h.told();
        // Standing on the quest's furnace: set on fire, discovered.
        BlockPos furnace = with(new BlockPos(0, 63, 0), "minecraft:furnace");
        h.tick(1);
        assertTrue(h.player.m_6060_());
        assertTrue(h.told().contains("✦ Открыт аспект: "));

        // A disable_natural record on this furnace hides it.
        h.player.m_20095_();
        // A record naming only DisabledActionId set_on_fire is enough to stop the natural aspect
        // on the next tick.
        Aspect off = Host.aspect(AspectTrigger.STEP_ON, "disable_natural", "DisabledActionId", "set_on_fire");
        data.addAspect(furnace, off, h.level);
        h.tick(1);
        assertFalse(h.player.m_6060_());

        BlockPos wall = with(new BlockPos(1, 64, 0), "minecraft:stone", sound(AspectTrigger.COLLIDE, ANVIL));
        // The player's box is 0.6 wide, so at x 0.7 its edge reaches x 1.0 and touches the wall
        // block.
        h.player.m_6027_(0.7, 64, 0.5);
        h.tick(1);
        assertEquals(1, played(wall, ANVIL));
    }

    @Test
    void neighbourChangesPowerAndLight() {
        BlockPos pos = with(new BlockPos(0, 64, 5), "minecraft:stone", sound(AspectTrigger.ON_NEIGHBOR_CHANGE, ANVIL),
                sound(AspectTrigger.ON_POWERED, "block.note_block.harp"), Host.aspect(AspectTrigger.PASSIVE, "emit_light", "Level", 9));
        // Placing dirt beside the block fires ON_NEIGHBOR_CHANGE once without power. The redstone
        // block above fires it again and also fires ON_POWERED once.
        h.place(pos.m_7918_(1, 0, 0), "minecraft:dirt");
        assertEquals(1, played(pos, ANVIL));
        assertEquals(0, played(pos, "block.note_block.harp"));
        h.place(pos.m_7494_(), "minecraft:redstone_block");
        assertEquals(2, played(pos, ANVIL));
        assertEquals(1, played(pos, "block.note_block.harp"));

        // Replacing the block with flag 3 puts its position in the light engine's checked set, as
        // the emit_light aspect there needs.
        h.level.m_7731_(pos, Host.block("minecraft:cobblestone").m_49966_(), 3);
        assertTrue(h.level.m_5518_().checked.contains(pos));
    }

    @Test
    void silencedSoundsSoftLandingsAndIndestructibleBlocks() {
        // The record silences only the sound named by SoundId at this position, so the break sound
        // still plays.
        Aspect silence = Host.aspect(AspectTrigger.ON_PLACE, "disable_natural", "SoundId", "minecraft:block.stone.place");
        BlockPos pos = with(new BlockPos(0, 64, 3), "minecraft:stone", silence, Host.aspect(AspectTrigger.PASSIVE, "indestructible"));
        for (String id : new String[]{"block.stone.place", "block.stone.break"})
            h.level.m_5594_(null, pos, ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("minecraft:" + id)), SoundSource.BLOCKS, 1f, 1f);
        assertEquals(0, played(pos, "block.stone.place"));
        assertEquals(1, played(pos, "block.stone.break"));

        // Landing after a 10-block fall hurts by 7, but not on a block with fall_damage_resistance.
        with(new BlockPos(5, 63, 0), "minecraft:stone");
        with(new BlockPos(7, 63, 0), "minecraft:stone", Host.aspect(AspectTrigger.PASSIVE, "fall_damage_resistance"));
        h.player.m_6027_(5.5, 64, 0.5);
        h.player.f_19789_ = 10;
        h.tick(1);
        // Worked number: a fall of 10 blocks costs 10 - 3 = 7 health, so 20 drops to 13. The
        // second landing, on the fall_damage_resistance block, leaves it at 13.
        assertEquals(13f, h.player.m_21223_());
        h.tick(20); // past the hurt player's invulnerable ticks
        h.player.m_6027_(7.5, 64, 0.5);
        h.player.f_19789_ = 10;
        h.tick(1);
        assertEquals(13f, h.player.m_21223_());

        // An indestructible block makes leftClick return NaN and the break speed -1. Plain stone
        // above it returns 1.
        assertEquals(Float.NaN, h.leftClick(pos));
        assertEquals(-1f, h.breakSpeed(pos));
        assertEquals(1f, h.leftClick(with(pos.m_7494_(), "minecraft:stone")));
    }
}
