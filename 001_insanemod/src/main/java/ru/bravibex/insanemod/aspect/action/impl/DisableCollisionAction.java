/*
 * Handles COLLIDE in one of two ways. In combat with a living target, it places f_50033_ below the
 * target for 40 server ticks. Otherwise, it cuts the actor's motion to a quarter and sets f_19789_
 * and f_19864_. The combat branch returns first, so each call does only one of these.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Замедляет сущность при столкновении; в бою ставит под целью паутину.
 */
public class DisableCollisionAction implements IAspectAction {

    @Override
    public String getId() {
        return "disable_collision";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.PHYSICS;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.COLLIDE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (ctx.isCombat() && ctx.getTargetEntity() instanceof LivingEntity living) {
            ServerLevel serverLevel = (ServerLevel) living.m_9236_();
            // Ставим паутину под целью на 40 тиков
            BlockPos webPos = living.m_20183_().m_7495_();
            // Only a position where m_60795_ holds is filled, so an existing block is never
            // replaced and no removal is scheduled for it.
            if (serverLevel.m_8055_(webPos).m_60795_()) {
                serverLevel.m_7731_(webPos, Blocks.f_50033_.m_49966_(), 3);

                // The task runs at the current tick count plus 40. It clears the spot only if it
                // still holds f_50033_, so a different block placed there in the meantime is left
                // alone.
                living.m_20194_().m_6937_(new TickTask(living.m_20194_().m_129921_() + 40, () -> {
                    if (serverLevel.m_8055_(webPos).m_60713_(Blocks.f_50033_)) {
                        serverLevel.m_7731_(webPos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }));
            }
            return;
        }

        Entity actor = ctx.actor();
        if (actor == null) return;

        // Замедляем движение до 25%
        Vec3 motion = actor.m_20184_();
        // Example: motion (0.8, -0.4, 0.2) becomes (0.2, -0.1, 0.05).
        actor.m_20334_(motion.f_82479_ * 0.25, motion.f_82480_ * 0.25, motion.f_82481_ * 0.25);
        actor.f_19789_ = 0f;
        actor.f_19864_ = true;
    }
}
