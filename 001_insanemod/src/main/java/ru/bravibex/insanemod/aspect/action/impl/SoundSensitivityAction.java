/*
 * Every tenth game time, scans a box around the block for a moving living entity and marks the
 * first one found with particles. When the Redstone tag is true, a detection places
 * Blocks.f_50330_ in the block below if that spot allows it. Later scans with no mover replace
 * that block with Blocks.f_50016_. The block below is the only one changed.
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
import net.minecraft.world.phys.AABB;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SoundSensitivityAction implements IAspectAction {
    @Override public String getId() { return "sound_sensivity"; }
    @Override public AspectCategory getCategory() { return AspectCategory.REDSTONE; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.ON_TICK, AspectTrigger.PASSIVE); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;
        // Runs only when m_46467_ is a multiple of 10, so a trigger firing every tick scans on one
        // call in ten.
        if (sl.m_46467_() % 10 != 0) return;

        // Radius, default 8.0, sets how far the scan box reaches from the block position. Redstone
        // is false when the tag is absent.
        double radius = data.m_128441_("Radius") ? data.m_128459_("Radius") : 8.0;
        boolean emitRedstone = data.m_128441_("Redstone") && data.m_128471_("Redstone");
        BlockPos pos = ctx.pos();
        AABB scanBox = new AABB(pos).m_82400_(radius);
        boolean detected = false;

        for (LivingEntity entity : sl.m_45976_(LivingEntity.class, scanBox)) {
            // The squared speed must exceed 0.005, about 0.07 blocks per tick; on the ground only the
            // horizontal speed counts, as gravity keeps pulling a standing entity down. Scanning
            // stops at the first mover, so only that one entity gets particles.
            if ((entity.m_20096_() ? entity.m_20184_().m_165925_() : entity.m_20184_().m_82556_()) > 0.005) {
                detected = true;
                sl.m_8767_(ParticleTypes.f_235898_,
                        entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0F, entity.m_20189_(),
                        3, 0.2, 0.2, 0.2, 0.02);
                break;
            }
        }

        // The block below is read once here and feeds both the placing branch and the removing
        // branch.
        BlockPos below = pos.m_7495_();
        BlockState belowState = sl.m_8055_(below);
        if (detected && emitRedstone) {
            // Placement happens only when m_60795_ or m_247087_ is true for the state below, so
            // any other block there is never overwritten.
            if (belowState.m_60795_() || belowState.m_247087_()) {
                sl.m_7731_(below, Blocks.f_50330_.m_49966_(), 3);
            }
        } else if (emitRedstone && belowState.m_60713_(Blocks.f_50330_)) {
            if (sl.m_46467_() % 40 == 0) {
                sl.m_7731_(below, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }
}
