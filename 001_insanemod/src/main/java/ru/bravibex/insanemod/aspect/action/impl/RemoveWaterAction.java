/*
 * Scans a cube around the block and replaces each position whose fluid matches either of two
 * Fluids entries with the default state of Blocks.f_50016_, stopping at a cap. Radius and cap come
 * from the "Radius" and "MaxRemove" tags, defaulting to 5 and 65.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * RemoveWaterAction — заменяет воду на воздух в радиусе.
 */
public class RemoveWaterAction implements IAspectAction {

    @Override
    public String getId() { return "remove_water"; }

    @Override
    public AspectCategory getCategory() { return AspectCategory.WORLD; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ON_PLACE, AspectTrigger.ON_TICK, AspectTrigger.USE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (ctx.level() instanceof ServerLevel serverLevel) {
            int radius = data.m_128441_("Radius") ? data.m_128451_("Radius") : 5;
            BlockPos center = ctx.pos();

            int removed = 0;
            int maxRemove = data.m_128441_("MaxRemove") ? data.m_128451_("MaxRemove") : 65;

            // The cube holds (2r + 1)³ positions, 1331 for r = 5; x is outermost, then y, then z,
            // so when the cap is hit, positions with lower x were cleared first. Radius 0 checks
            // only the center and a negative radius checks nothing.
            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        // Checked before each position, so a MaxRemove of 0 or less returns
                        // without touching anything.
                        if (removed >= maxRemove) return;
                        BlockPos check = center.m_7918_(x, y, z);
                        BlockState state = serverLevel.m_8055_(check);

                        // Tests the fluid state of any block, so a non-fluid block carrying a
                        // matching fluid is replaced as a whole, not just drained.
                        if (state.m_60819_().m_76152_() == Fluids.f_76193_ ||
                            state.m_60819_().m_76152_() == Fluids.f_76192_) {
                            
                            serverLevel.m_7731_(check, Blocks.f_50016_.m_49966_(), 3);
                            removed++;
                        }
                    }
                }
            }
            return;
        }
    }
}
