/*
 * Moves the acting entity to a stored TargetX/TargetY/TargetZ or, when none is stored, to a random
 * point around the context position, and does so only on a server level. A particle burst is
 * spawned at the departure spot, then the entity is moved, then a sound and a second burst mark
 * the arrival. The first burst must therefore read the actor's position before the move.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class TeleportAction implements IAspectAction {
    @Override
    public String getId() {
        return "teleport";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.WORLD;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE, AspectTrigger.STEP_ON, AspectTrigger.COLLIDE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        // Client-side calls and contexts without an actor end here with no effect.
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;
        net.minecraft.world.entity.Entity actor = ctx.actor();
        if (actor == null) return;
        
        // Radius only bounds the random jump; it defaults to 15.0 and plays no part once a target
        // is stored.
        double radius;
        if (data.m_128441_("Radius")) {
            radius = data.m_128459_("Radius");
        } else {
            radius = 15.0;
        }

        double tx, ty, tz;
        // Without a stored target, pick a random point within the radius
        boolean random = !data.m_128441_("TargetX");
        if (random) {
            double angle = serverLevel.m_213780_().m_188500_() * Math.PI * 2;
            double dist = serverLevel.m_213780_().m_188500_() * radius;
            // Offsets start from the block centre (+0.5); e.g. radius 15 and a second draw of 0.5
            // give dist 7.5, so the target lies 7.5 blocks from the centre in the drawn direction.
            tx = ctx.pos().m_123341_() + 0.5 + Math.cos(angle) * dist;
            tz = ctx.pos().m_123343_() + 0.5 + Math.sin(angle) * dist;
            // No height search is made: the random target always sits one block above the context
            // position.
            ty = ctx.pos().m_123342_() + 1;
        } else {
            tx = data.m_128459_("TargetX");
            ty = data.m_128459_("TargetY");
            tz = data.m_128459_("TargetZ");
        }

        serverLevel.m_8767_(ParticleTypes.f_123760_, actor.m_20185_(), actor.m_20186_() + 1.0, actor.m_20189_(), 30, 0.3, 0.5, 0.3, 0.1);

        // Players are moved through their own call, with their current rotation values passed back
        // in; other entities use the plain positional call.
        if (actor instanceof ServerPlayer player) {
            player.m_8999_(serverLevel, tx, ty, tz, player.m_146908_(), player.m_146909_());
        } else {
            actor.m_6021_(tx, ty, tz);
        }

        serverLevel.m_6263_(null, tx, ty, tz, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);

        serverLevel.m_8767_(ParticleTypes.f_123760_, tx, ty + 1.0, tz, 30, 0.3, 0.5, 0.3, 0.1);
    }
}
