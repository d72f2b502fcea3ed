package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;

/** I6: each trigger family fires the position's aspects and the block type's natural ones, as the game drives them. */
class TriggersTest {
    private final Host h = new Host();
    private final AspectWorldData data = AspectWorldData.get(h.level);

    private BlockPos with(BlockPos pos, String block, Aspect... aspects) {
        h.level.m_7731_(pos, Host.block(block).m_49966_(), 2);
        for (Aspect a : aspects) data.addAspect(pos, a, h.level);
        return pos;
    }

    private static Aspect sound(AspectTrigger trigger, String id) {
        return Host.aspect(trigger, "play_sound", "SoundId", "minecraft:" + id);
    }

    private long played(BlockPos pos, String id) {
        return h.level.sounds.stream().filter(s -> s.sound().m_11660_().m_135815_().equals(id)
                && BlockPos.m_274561_(s.x(), s.y(), s.z()).equals(pos)).count();
    }

    @Test
    void useAttackAndHit() {
        BlockPos pos = with(new BlockPos(0, 64, 3), "minecraft:stone", sound(AspectTrigger.USE, "block.anvil.use"),
                sound(AspectTrigger.ATTACK, "block.stone.break"), sound(AspectTrigger.ON_HIT, "block.wood.break"));
        BlockPos plain = with(new BlockPos(1, 64, 3), "minecraft:stone");

        // USE replaces the block's own use; a block without one keeps it.
        assertEquals(InteractionResult.SUCCESS, h.rightClick(pos, false));
        assertEquals(1, played(pos, "block.anvil.use"));
        assertEquals(InteractionResult.PASS, h.rightClick(plain, false));

        // A left click attacks; mining hits at most every 4 ticks per player.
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
    void placeAndBreakWithNaturalAspectsDiscoveredOnce() {
        h.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        h.told();
        BlockPos torch = h.place(new BlockPos(0, 64, 3), "minecraft:torch");
        assertEquals(1, played(torch, "block.stone.place"));
        assertTrue(h.told().contains("✦ Открыт аспект: Звук"));
        h.place(new BlockPos(1, 64, 3), "minecraft:torch");
        assertEquals("", h.told());

        // Breaking runs ON_BREAK (own and natural), then the position's aspects are gone.
        data.addAspect(torch, sound(AspectTrigger.ON_BREAK, "block.anvil.use"), h.level);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(h.level, torch, h.level.m_8055_(torch), h.player));
        assertEquals(1, played(torch, "block.anvil.use"));
        assertEquals(1, played(torch, "block.stone.break"));
        assertTrue(data.getAspects(torch).isEmpty());
    }

    @Test
    void ticksPassiveAndRandomTicks() {
        BlockPos ticking = with(new BlockPos(0, 64, 5), "minecraft:stone", sound(AspectTrigger.ON_TICK, "block.anvil.use"));
        BlockPos passive = with(new BlockPos(2, 64, 5), "minecraft:stone", sound(AspectTrigger.PASSIVE, "block.anvil.use"));
        BlockPos random = with(new BlockPos(4, 64, 5), "minecraft:stone", sound(AspectTrigger.ON_RANDOM_TICK, "block.anvil.use"));
        h.tick(40);
        assertEquals(40, played(ticking, "block.anvil.use"));
        assertEquals(40, played(passive, "block.anvil.use"));
        assertEquals(2, h.level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123748_ && p.x() == 0.5 && p.y() == 65).count());
        h.tick(20000);
        long randomTicks = played(random, "block.anvil.use");
        assertTrue(randomTicks > 0 && randomTicks < 200, "random ticks: " + randomTicks);
    }

    @Test
    void stepOnAndCollideWithNaturalAspectsAndDisableNatural() {
        h.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        h.told();
        // Standing on the first quest's furnace sets the player on fire and discovers it.
        BlockPos furnace = with(new BlockPos(0, 63, 0), "minecraft:furnace");
        h.tick(1);
        assertTrue(h.player.m_6060_());
        assertTrue(h.told().contains("✦ Открыт аспект: "));

        // A disable_natural record on this furnace hides it.
        h.player.m_20095_();
        Aspect off = Host.aspect(AspectTrigger.STEP_ON, "disable_natural", "DisabledActionId", "set_on_fire");
        data.addAspect(furnace, off, h.level);
        h.tick(1);
        assertFalse(h.player.m_6060_());

        // A block beside the player collides once the player's box touches it.
        BlockPos wall = with(new BlockPos(1, 64, 0), "minecraft:stone", sound(AspectTrigger.COLLIDE, "block.anvil.use"));
        h.tick(1);
        assertEquals(0, played(wall, "block.anvil.use"));
        h.player.m_6027_(0.7, 64, 0.5);
        h.tick(1);
        assertEquals(1, played(wall, "block.anvil.use"));
    }

    @Test
    void neighbourChangesPowerAndLight() {
        BlockPos pos = with(new BlockPos(0, 64, 5), "minecraft:stone", sound(AspectTrigger.ON_NEIGHBOR_CHANGE, "block.anvil.use"),
                sound(AspectTrigger.ON_POWERED, "block.note_block.harp"), Host.aspect(AspectTrigger.PASSIVE, "emit_light", "Level", 9));
        h.place(pos.m_7918_(1, 0, 0), "minecraft:dirt");
        assertEquals(1, played(pos, "block.anvil.use"));
        assertEquals(0, played(pos, "block.note_block.harp"));
        h.place(pos.m_7494_(), "minecraft:redstone_block");
        assertEquals(2, played(pos, "block.anvil.use"));
        assertEquals(1, played(pos, "block.note_block.harp"));

        h.level.m_7731_(pos, Host.block("minecraft:cobblestone").m_49966_(), 3);
        assertTrue(h.level.m_5518_().checked.contains(pos));
    }

    @Test
    void silencedSoundsAndIndestructibleBlocks() {
        Aspect silence = Host.aspect(AspectTrigger.ON_PLACE, "disable_natural", "SoundId", "minecraft:block.stone.place");
        BlockPos pos = with(new BlockPos(0, 64, 3), "minecraft:stone", silence, Host.aspect(AspectTrigger.PASSIVE, "indestructible"));
        for (String id : new String[]{"block.stone.place", "block.stone.break"}) {
            ResourceLocation loc = ResourceLocation.parse("minecraft:" + id);
            ResourceKey<SoundEvent> key = ResourceKey.m_135785_(ResourceKey.m_135788_(ResourceLocation.parse("minecraft:sound_event")), loc);
            var event = new PlayLevelSoundEvent.AtPosition(h.level, Vec3.m_82512_(pos),
                    new Holder.Reference<>(ForgeRegistries.SOUND_EVENTS.getValue(loc), key), SoundSource.BLOCKS);
            assertEquals(id.endsWith("place"), MinecraftForge.EVENT_BUS.post(event), id);
        }

        // Mining an indestructible block is refused at the click, and any mining of it makes no progress.
        assertEquals(Float.NaN, h.leftClick(pos));
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(h.player, h.level.m_8055_(pos), 1f, pos);
        MinecraftForge.EVENT_BUS.post(speed);
        assertEquals(-1f, speed.getNewSpeed());
        assertEquals(1f, h.leftClick(with(pos.m_7494_(), "minecraft:stone")));
    }
}
