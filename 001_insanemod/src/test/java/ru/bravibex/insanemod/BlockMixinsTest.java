/*
 * Calls the light and fire mixins' logic directly and checks the answers against both the server
 * level and the client level. The server answers from its aspect data, while the client answers
 * from caches that only the sync packets fill. Each light answer is expected to follow a fixed
 * order: a position aspect first, then the block type's aspects, then vanilla. A new Host is built
 * before each test, so no aspect data carries over from one test to the next.
 */
package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;
import static ru.bravibex.insanemod.Host.block;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.mixin.BlockStateLightMixin;
import ru.bravibex.insanemod.mixin.FireBlockMixin;

/** The block mixins' logic, run on stand-in states as the woven code runs it (nothing weaves here), on the server
 *  (its aspect data) and on the client (its caches, filled by the sync packets). The awakening quest gives torches
 *  play_sound aspects only, furnaces emit_light 14, and fire process_item only. */
class BlockMixinsTest {
    /**
     * Replaced in boot before every test; level is the same Host's overworld.
     */
    Host host;
    ServerLevel level;

    /** A block state with BlockStateLightMixin's getLightEmission in place of Forge's, as the mixin makes every state. */
    static final class WovenState extends BlockState implements BlockStateLightMixin {
        /**
         * Map.of() gives the state no properties, so it stands for its block with nothing set.
         */
        WovenState(String id) {
            super(block(id), Map.of());
        }

        /**
         * Needed because the inherited Forge method would otherwise answer; calling the
         * interface's default body explicitly puts the mixin's logic in its place.
         */
        @Override
        public int getLightEmission(BlockGetter level, BlockPos pos) {
            return BlockStateLightMixin.super.getLightEmission(level, pos);
        }
    }

    @BeforeEach
    void boot() {
        host = new Host();
        level = host.level;
        // The first advancement starts the quest that gives torches, furnaces and fire their
        // block-type aspects; without it every type would fall back to vanilla.
        host.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
    }

    @Test
    void lightComesFromPositionThenTypeAspectsElseVanillaOnServerAndClient() {
        // Only lit gets a position aspect; dark stays free of position aspects until the last
        // check.
        BlockPos lit = new BlockPos(2, 64, 2), dark = new BlockPos(4, 64, 2);
        host.applyWithStaff(lit, "minecraft:torch", new Aspect(AspectTrigger.PASSIVE, "emit_light", Host.data("Level", 9)));
        // The same five checks run once against the server level and once against the client
        // level, so the server data and the synced client caches must agree.
        for (BlockGetter side : List.<BlockGetter>of(level, Minecraft.m_91087_().f_91073_)) {
            // 9 comes from the position aspect, which wins over the torch type's own aspects.
            assertEquals(9, new WovenState("minecraft:torch").getLightEmission(side, lit));
            // The torch type has aspects but none of them is emit_light, so the answer is 0 and
            // not vanilla's torch light.
            assertEquals(0, new WovenState("minecraft:torch").getLightEmission(side, dark), "a type with aspects but no emit_light");
            // Furnace has no position aspect at dark, so its type's emit_light 14 answers.
            assertEquals(14, new WovenState("minecraft:furnace").getLightEmission(side, dark));
            // Soul fire has no type aspects, so vanilla's own emission comes through.
            assertEquals(10, new WovenState("minecraft:soul_fire").getLightEmission(side, dark), "vanilla");
            // Air answers 0 even at lit, so the position aspect there is not applied to an air
            // state.
            assertEquals(0, new WovenState("minecraft:air").getLightEmission(side, lit));
        }

        // disable_natural names the action it switches off through DisabledActionId; added at the
        // same position, it turns the emit_light 9 to 0 on both sides.
        CompoundTag off = new CompoundTag();
        off.m_128359_("DisabledActionId", "emit_light");
        host.applyWithStaff(lit, "minecraft:torch", new Aspect(AspectTrigger.PASSIVE, "disable_natural", off));
        for (BlockGetter side : List.<BlockGetter>of(level, Minecraft.m_91087_().f_91073_))
            assertEquals(0, new WovenState("minecraft:torch").getLightEmission(side, lit));

        // The server's light engine asks through a chunk: the server's own aspects answer, not the client's.
        AspectWorldData.get(level).addAspect(dark, new Aspect(AspectTrigger.PASSIVE, "emit_light", Host.data("Level", 7)));
        // 7 is the new aspect's level; the torch type alone would give 0 here.
        assertEquals(7, new WovenState("minecraft:torch").getLightEmission(new LevelChunk(level), dark));
    }

    /** What BaseFireBlock.entityInside does once the mixin is woven: its handler first, then vanilla unless cancelled. */
    static void entityInside(String fireId, Level level, Entity entity) throws Exception {
        // The handler receives the block's default state at the fixed position (1, 64, 1).
        Block fire = block(fireId);
        BlockPos pos = new BlockPos(1, 64, 1);
        // A fresh CallbackInfo plays the injection point; the handler cancels it to keep vanilla
        // from running.
        CallbackInfo ci = new CallbackInfo();
        // Looked up by exact name and parameter types, so renaming the handler or changing its
        // signature makes this throw NoSuchMethodException.
        Method handler = FireBlockMixin.class.getDeclaredMethod("onEntityInside", BlockState.class, Level.class, BlockPos.class, Entity.class, CallbackInfo.class);
        // setAccessible lets the reflective call reach the handler whatever its access modifier.
        handler.setAccessible(true);
        handler.invoke(new FireBlockMixin(), fire.m_49966_(), level, pos, entity, ci);
        // Vanilla fire contact runs only when the handler did not cancel, mirroring a cancellable
        // inject at the method's head.
        if (!ci.isCancelled()) ((BaseFireBlock) fire).m_7892_(fire.m_49966_(), level, pos, entity);
    }

    @Test
    void fireWhoseTypeHasAspectsButNoSetOnFireDoesNotIgnite() throws Exception {
        // Both fires are tried on both sides with a new villager each, so one fire's result cannot
        // leak into the other's.
        for (Level side : List.<Level>of(level, Minecraft.m_91087_().f_91073_)) {
            Entity inFire = EntityType.VILLAGER.m_20615_(side), inSoulFire = EntityType.VILLAGER.m_20615_(side);
            entityInside("minecraft:fire", side, inFire);
            entityInside("minecraft:soul_fire", side, inSoulFire);
            // Fire's type has aspects but no set_on_fire, so the handler cancels vanilla and the
            // villager is not set alight.
            assertFalse(inFire.m_6060_());
            // Soul fire has no type aspects, so vanilla runs and ignites the villager.
            assertTrue(inSoulFire.m_6060_());
        }
        // Giving fire a set_on_fire type aspect lets the handler allow ignition; only the server
        // level is checked after this change.
        AspectWorldData.get(level).setBlockTypeAspects(block("minecraft:fire"),
                List.of(new Aspect(AspectTrigger.STEP_ON, "set_on_fire", Host.data("Seconds", 4))));
        Entity villager = EntityType.VILLAGER.m_20615_(level);
        entityInside("minecraft:fire", level, villager);
        assertTrue(villager.m_6060_());
    }
}
