/*
 * Pulls things toward a centre each time it runs. In combat, every living entity near the target
 * entity is nudged toward a point half a block above that target. Otherwise, on even game ticks
 * only, item entities near the block are nudged toward the block's centre. Both branches read
 * optional Radius and Strength params, defaulting to 5 and 0.1. They add a fixed-length push to
 * each entity's current motion rather than replacing it, so repeated calls build up speed.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Combat action: pulls nearby living entities toward the target entity.
 * Has a non-combat passive variant: pulls items toward the block center.
 */
public class MagneticPullAction implements IAspectAction {

    @Override
    public String getId() {
        return "magnetic_pull";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.ENTITIES;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ON_TICK, AspectTrigger.PASSIVE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag params) {
        // The combat branch needs a living target. If combat is set but the target is anything
        // else, execution falls through to the passive item pull below.
        if (ctx.isCombat() && ctx.getTargetEntity() instanceof LivingEntity center) {
            final ServerLevel serverLevel = (ServerLevel) center.m_9236_();
            // Missing keys fall back to the defaults; values that are present are used as read,
            // with no range check.
            final double radius = params.m_128441_("Radius") ? params.m_128459_("Radius") : 5.0;
            final double strength = params.m_128441_("Strength") ? params.m_128459_("Strength") : 0.1;

            var aabb = new AABB(center.m_20182_(), center.m_20182_()).m_82400_(radius);
            var entities = serverLevel.m_45976_(LivingEntity.class, aabb);

            for (LivingEntity entity : entities) {
                // Skips the centre entity, which would otherwise be pulled toward a point just
                // above itself.
                if (entity == center) continue;

                // The vector runs from the entity to half a block above the target, so pulled
                // entities drift slightly upward as well as inward.
                var direction = center.m_20182_().m_82520_(0.0, 0.5, 0.0).m_82546_(entity.m_20182_());
                var distance = direction.m_82553_();
                // Entities already within half a block of that point are left alone, which also
                // avoids normalizing a near-zero vector.
                if (distance < 0.5) continue;

                var normalized = direction.m_82541_();
                // The push always has length Strength, whatever the distance. With the default
                // 0.1, an entity 4 blocks away and one 1 block away both gain a velocity change of
                // length 0.1.
                var pull = normalized.m_82490_(strength);
                entity.m_20256_(entity.m_20184_().m_82549_(pull));
                entity.f_19864_ = true;
            }

            // Visual effect
            serverLevel.m_8767_(
                    ParticleTypes.f_123760_,
                    center.m_20185_(), center.m_20186_() + 0.5, center.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.1
            );
            // Returning here keeps a combat call from also running the passive item pull.
            return;
        }

        // Passive: pull nearby items toward the block
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;

        // Only run every 2 ticks
        if (serverLevel.m_46467_() % 2 != 0) return;

        // Same defaults as the combat branch, read again because the two branches are independent.
        final double radius = params.m_128441_("Radius") ? params.m_128459_("Radius") : 5.0;
        final double strength = params.m_128441_("Strength") ? params.m_128459_("Strength") : 0.1;
        final BlockPos pos = ctx.pos();
        // The block position's centre, the point every item is drawn toward.
        final Vec3 center = Vec3.m_82512_(pos);

        var aabb = new AABB(center, center).m_82400_(radius);
        var items = serverLevel.m_45976_(ItemEntity.class, aabb);

        for (ItemEntity item : items) {
            var direction = center.m_82546_(item.m_20182_());
            var distance = direction.m_82553_();
            // Items within half a block of the centre get no further push.
            if (distance < 0.5) continue;

            var normalized = direction.m_82541_();
            var pull = normalized.m_82490_(strength);
            item.m_20256_(item.m_20184_().m_82549_(pull));
            item.f_19864_ = true;

            // Subtle particle trail
            if (serverLevel.m_213780_().m_188501_() < 0.3f) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123760_,
                        item.m_20185_(), item.m_20186_() + 0.2, item.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0
                );
            }
        }
    }
}
