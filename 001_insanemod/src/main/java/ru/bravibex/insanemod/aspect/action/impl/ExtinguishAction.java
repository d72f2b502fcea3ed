/*
 * Removes two block types inside a cube around the aspect position, and runs only on a server
 * level. Before that, a living actor that passes the m_6060_ check gets m_20095_ called on it and
 * has particles spawned around it.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class ExtinguishAction implements IAspectAction {
    @Override public String getId() { return "extinguish"; }
    @Override public AspectCategory getCategory() { return AspectCategory.WORLD; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.STEP_ON, AspectTrigger.COLLIDE, AspectTrigger.USE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;

        if (ctx.actor() instanceof LivingEntity le && le.m_6060_()) {
            le.m_20095_();
            // Ten particles are spread 0.3 blocks on each axis, at speed 0.05, around a point one
            // block above the actor's position.
            sl.m_8767_(ParticleTypes.f_123796_, le.m_20185_(), le.m_20186_() + 1.0, le.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
        }

        // Radius defaults to 1, which checks a 3x3x3 cube of 27 positions, and a radius of 2
        // checks 125. A radius of 0 checks only the centre, and a negative value skips the loops.
        int radius = data.m_128441_("Radius") ? data.m_128451_("Radius") : 1;
        BlockPos center = ctx.pos();

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos check = center.m_7918_(x, y, z);
                    BlockState state = sl.m_8055_(check);
                    // Matching blocks are replaced with the air block using update flag 3.
                    if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) {
                        sl.m_7731_(check, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }
}
