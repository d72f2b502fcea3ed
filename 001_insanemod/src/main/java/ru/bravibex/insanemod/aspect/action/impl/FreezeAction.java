/*
 * Adds freezing time to a living entity. The target entity gets it when there is one; otherwise
 * every living entity in the block's box, grown by 0.1, gets it. Ticks, which defaults to 40, sets
 * the cap.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class FreezeAction implements IAspectAction {
    @Override public String getId() { return "freeze"; }
    @Override public AspectCategory getCategory() { return AspectCategory.DAMAGE; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.STEP_ON, AspectTrigger.COLLIDE, AspectTrigger.ON_TICK);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;

        int ticks = data.m_128441_("Ticks") ? data.m_128451_("Ticks") : 40;

        if (ctx.getTargetEntity() instanceof LivingEntity le) {
            // Наращиваем заморозку, не выше порога + 20 тиков
            le.m_146917_(Math.min(le.m_146891_() + 20, le.m_146888_() + ticks));
            // Once a living target has been handled, the area search is skipped.
            return;
        }

        BlockPos pos = ctx.pos();
        AABB box = new AABB(pos).m_82400_(0.1);

        for (LivingEntity e : sl.m_45976_(LivingEntity.class, box)) {
            // Наращиваем заморозку, не выше порога + 20 тиков
            e.m_146917_(Math.min(e.m_146891_() + 20, e.m_146888_() + ticks));
        }
    }
}
