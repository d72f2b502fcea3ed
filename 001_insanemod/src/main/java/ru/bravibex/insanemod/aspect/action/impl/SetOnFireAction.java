/*
 * Sets entities on fire for a number of seconds taken from the "Seconds" tag, default 4, on a
 * server level only. A living target in the context gets the effect alone; otherwise every living
 * entity inside the block cell's box, passed through m_82400_(0.1), gets it.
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

/**
 * SetOnFireAction — поджигает цель на N секунд при столкновении или шаге.
 */
public class SetOnFireAction implements IAspectAction {

    @Override
    public String getId() { return "set_on_fire"; }

    @Override
    public AspectCategory getCategory() { return AspectCategory.DAMAGE; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.STEP_ON, AspectTrigger.COLLIDE, AspectTrigger.ON_TICK);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (ctx.level() instanceof ServerLevel serverLevel) {
            // The value goes straight to m_20254_ with no range check, so zero or negative values
            // are passed on as given.
            int seconds = data.m_128441_("Seconds") ? data.m_128451_("Seconds") : 4;

            // Returns after the target, so other entities in the block's box are ignored whenever
            // a living target is present.
            if (ctx.getTargetEntity() instanceof LivingEntity living) {
                living.m_20254_(seconds);
                return;
            }

            // Поджигаем существ, стоящих на блоке
            BlockPos pos = ctx.pos();
            AABB box = new AABB(pos).m_82400_(0.1);
            for (LivingEntity entity : serverLevel.m_45976_(LivingEntity.class, box)) {
                entity.m_20254_(seconds);
            }
            return;
        }
    }
}
