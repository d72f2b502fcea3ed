/*
 * Speeds up the context's actor horizontally, keeping its direction and vertical motion while
 * adding a boost up to a fixed cap. The motion change needs no server level; only the particles
 * are limited to server levels.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SlideAction implements IAspectAction {
    @Override public String getId() { return "slide"; }
    @Override public AspectCategory getCategory() { return AspectCategory.PHYSICS; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.STEP_ON); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        Entity actor = ctx.actor();
        if (actor == null || !actor.m_20096_()) return;
        // Boost is read from the Boost tag as a float and defaults to 0.08 per call.
        float boost = data.m_128441_("Boost") ? data.m_128457_("Boost") : 0.08f;
        Vec3 motion = actor.m_20184_();
        double horizSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        // Horizontal speeds of 0.05 or less are not pushed, which also keeps the division below
        // away from a near-zero speed.
        if (horizSpeed > 0.05) {
            double nx = motion.f_82479_ / horizSpeed;
            double nz = motion.f_82481_ / horizSpeed;
            double maxSpeed = 0.6;
            // Example: a speed of 0.3 with the default boost gives 0.38. A speed of 0.55 would
            // give 0.63 and is clipped to 0.6, so repeated calls settle at that cap.
            double newSpeed = Math.min(horizSpeed + boost, maxSpeed);
            actor.m_20334_(nx * newSpeed, motion.f_82480_, nz * newSpeed);
            actor.f_19864_ = true;
            // Particles are sent only when the level's m_46467_ value is even.
            if (ctx.level() instanceof ServerLevel sl && sl.m_46467_() % 2 == 0) {
                sl.m_8767_(ParticleTypes.f_175821_,
                        actor.m_20185_(), actor.m_20186_() + 0.05, actor.m_20189_(),
                        2, 0.1, 0.0, 0.1, 0.01);
            }
        }
    }
}
