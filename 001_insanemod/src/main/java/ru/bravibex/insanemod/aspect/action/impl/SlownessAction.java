/*
 * Applies MobEffects.f_19597_ with the Amplifier and Duration tags, defaulting to 1 and 40, and
 * both booleans false. If the context's target entity is living, only that entity receives it.
 * Otherwise every LivingEntity that m_45976_ returns for a box built from the block position,
 * passed through m_82400_(0.1), receives it.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SlownessAction implements IAspectAction {
    @Override public String getId() { return "slowness"; }
    @Override public AspectCategory getCategory() { return AspectCategory.EFFECTS; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.STEP_ON, AspectTrigger.COLLIDE, AspectTrigger.ON_TICK); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;

        int amplifier = data.m_128441_("Amplifier") ? data.m_128451_("Amplifier") : 1;
        int duration = data.m_128441_("Duration") ? data.m_128451_("Duration") : 40;

        // This instance serves only the single-target path. The area loop below builds a fresh
        // instance for each entity, so no two entities share one object.
        MobEffectInstance instance = new MobEffectInstance(MobEffects.f_19597_, duration, amplifier, false, false);

        // Если цель задана конкретно, применяем к ней
        if (ctx.getTargetEntity() instanceof LivingEntity le) {
            le.m_7292_(instance);
            // Returning here means a living target never also triggers the area search.
            return;
        }

        // Иначе ищем всех LivingEntity в блоке
        BlockPos pos = ctx.pos();
        AABB box = new AABB(pos).m_82400_(0.1);
        for (LivingEntity e : sl.m_45976_(LivingEntity.class, box)) {
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, amplifier, false, false));
        }
    }
}
