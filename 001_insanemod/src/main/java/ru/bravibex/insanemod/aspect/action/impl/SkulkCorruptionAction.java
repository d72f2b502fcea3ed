/*
 * Turns the blocks of four specific kinds inside a sphere around the trigger position into
 * Blocks.f_220855_, then emits particles above the centre. It runs only on a server level. The
 * radius comes from the Radius tag, defaulting to 3, and blocks of any other kind are left in
 * place.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SkulkCorruptionAction implements IAspectAction {
    @Override public String getId() { return "skulk_corruption"; }
    @Override public AspectCategory getCategory() { return AspectCategory.WORLD; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.USE, AspectTrigger.ATTACK, AspectTrigger.ON_BREAK); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;
        // A Radius of 0 touches just the centre block. A negative Radius makes every loop empty,
        // so only the particles appear.
        int radius = data.m_128441_("Radius") ? data.m_128451_("Radius") : 3;
        BlockPos center = ctx.pos();

        for (int x = -radius; x <= radius; x++)
            for (int y = -radius; y <= radius; y++)
                for (int z = -radius; z <= radius; z++) {
                    // Offsets are kept only inside the sphere. With radius 3, (2,2,1) gives 9 and
                    // is changed, while (2,2,2) gives 12 > 9 and is skipped.
                    if (x * x + y * y + z * z > radius * radius) continue;
                    BlockPos target = center.m_7918_(x, y, z);
                    BlockState state = sl.m_8055_(target);
                    if (state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_50652_)
                            || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50440_)) {
                        sl.m_7731_(target, Blocks.f_220855_.m_49966_(), 3);
                    }
                }

        // Ten particles centred one block above the centre block, spread 0.5 on each axis at speed
        // 0.05. They are sent once per call, however many blocks changed.
        sl.m_8767_(ParticleTypes.f_235898_,
                center.m_123341_() + 0.5, center.m_123342_() + 1.0, center.m_123343_() + 0.5,
                10, 0.5, 0.5, 0.5, 0.05);
    }
}
