/*
 * Launches entities upward. In a combat context it throws the struck living target up at a fixed
 * speed; otherwise a STEP_ON trigger bounces the actor with a speed that grows with how fast it
 * was falling. Both paths keep the horizontal motion, write f_19864_ = true and zero f_19789_ on
 * living entities. Each path then adds particles and a sound.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class TrampolineAction implements IAspectAction {
    @Override
    public String getId() {
        return "trampoline";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.PHYSICS;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.STEP_ON, AspectTrigger.COLLIDE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        net.minecraft.world.entity.Entity actor = ctx.actor();
        if (actor == null) return;

        // The combat branch runs first and returns, so a combat context never reaches the bounce
        // logic and ignores the Power entry.
        if (ctx.isCombat() && ctx.getTargetEntity() instanceof LivingEntity target) {
            // A fixed vertical speed is used whatever the incoming motion, and the horizontal
            // components carry over unchanged.
            double power = 1.26; 
            Vec3 motion = target.m_20184_();

            target.m_20334_(motion.f_82479_, power, motion.f_82481_);
            
            target.f_19789_ = 0;
            target.f_19864_ = true;
            
            if (target.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_(), target.m_20189_(), 20, 0.5, 0.1, 0.5, 0.15);
                serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12390_, SoundSource.BLOCKS, 1.2f, 0.8f);
            }
            return;
        }

        // A COLLIDE trigger outside combat falls through both branches and does nothing.
        if (ctx.trigger() == AspectTrigger.STEP_ON && actor.m_20096_()) {
            float power = data.m_128441_("Power") ? data.m_128457_("Power") : 1.5f;
            Vec3 motion = actor.m_20184_();

            // Downward speed is reflected and scaled by Power (default 1.5), with 0.6 as a floor;
            // e.g. falling at -0.8 gives 1.2, while -0.2 gives 0.3 and is raised to 0.6.
            double bounceY = Math.max(0.6, -motion.f_82480_ * power);
            actor.m_20334_(motion.f_82479_, bounceY, motion.f_82481_);
            actor.f_19864_ = true;
            if (actor instanceof LivingEntity living) {
                living.f_19789_ = 0;
            }
            if (ctx.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123796_, actor.m_20185_(), actor.m_20186_(),
                        actor.m_20189_(), 15, 0.3, 0.0, 0.3, 0.15);
                serverLevel.m_8767_(ParticleTypes.f_123748_, actor.m_20185_(), actor.m_20186_(),
                        actor.m_20189_(), 10, 0.4, 0.1, 0.4, 0.05);
            }
            // Unlike the particles, the sound goes through ctx.level() without the ServerLevel
            // check. Pitch rises with the bounce, so bounceY 1.2 gives 0.8 + 0.12 = 0.92.
            ctx.level().m_5594_(null, ctx.pos(), SoundEvents.f_12390_,
                    SoundSource.BLOCKS, 1.2f, 0.8f + (float) bounceY * 0.1f);
        }
    }
}
