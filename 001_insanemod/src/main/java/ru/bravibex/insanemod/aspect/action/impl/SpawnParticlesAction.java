/*
 * Sends particles of a configurable simple type, either on a living combat target or above the
 * triggering block. The combat case is checked first and returns, so the block path never runs for
 * it. The block path throttles ON_TICK calls and lowers the height for blocks shorter than a full
 * cube. Count, Spread and Speed default to 15, 0.4 and 0.05, and an optional ParticleId replaces
 * the default particle.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SpawnParticlesAction implements IAspectAction {
    @Override public String getId() { return "spawn_particles"; }
    @Override public AspectCategory getCategory() { return AspectCategory.VISUAL; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(
                AspectTrigger.USE, AspectTrigger.ATTACK,
                AspectTrigger.ON_PLACE, AspectTrigger.ON_BREAK,
                AspectTrigger.STEP_ON, AspectTrigger.ON_TICK,
                AspectTrigger.ON_HIT
        );
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        // Боевой контекст: частицы на цели – ПРОВЕРЯЕТСЯ ПЕРВЫМ
        if (ctx.isCombat() && ctx.getTargetEntity() instanceof LivingEntity le) {
            // This path has no ON_TICK throttle; it emits on every call.
            if (!(ctx.level() instanceof ServerLevel sl)) return;
            int count = data.m_128441_("Count") ? data.m_128451_("Count") : 15;
            double spread = data.m_128441_("Spread") ? data.m_128459_("Spread") : 0.4;
            double speed = data.m_128441_("Speed") ? data.m_128459_("Speed") : 0.05;
            SimpleParticleType particle = ParticleTypes.f_123748_;
            // A ParticleId that names no registered type, or a type that is not a
            // SimpleParticleType, leaves the default particle in place.
            if (data.m_128441_("ParticleId")) {
                String pid = data.m_128461_("ParticleId");
                ParticleType<?> reg = ForgeRegistries.PARTICLE_TYPES.getValue(ResourceLocation.parse(pid));
                if (reg instanceof SimpleParticleType simple) particle = simple;
            }
            // Particles are centred half a block above the target's m_20186_ value.
            sl.m_8767_(particle, le.m_20185_(), le.m_20186_() + 0.5, le.m_20189_(), count, spread, spread, spread, speed);
            return;
        }

        // Стандартное поведение
        if (!(ctx.level() instanceof ServerLevel sl)) return;
        // ON_TICK calls emit only when m_46467_ is a multiple of 10; every other trigger emits on
        // each call.
        if (ctx.trigger() == AspectTrigger.ON_TICK && sl.m_46467_() % 10 != 0) return;
        int count = data.m_128441_("Count") ? data.m_128451_("Count") : 15;
        double spread = data.m_128441_("Spread") ? data.m_128459_("Spread") : 0.4;
        double speed = data.m_128441_("Speed") ? data.m_128459_("Speed") : 0.05;
        SimpleParticleType particle = ParticleTypes.f_123748_;
        if (data.m_128441_("ParticleId")) {
            String pid = data.m_128461_("ParticleId");
            ParticleType<?> reg = ForgeRegistries.PARTICLE_TYPES.getValue(ResourceLocation.parse(pid));
            if (reg instanceof SimpleParticleType simple) particle = simple;
        }
        // The default height of 1.05 puts particles just above the top of a full block.
        double yOffset = 1.05;
        if (ctx.trigger() == AspectTrigger.ON_TICK) {
            VoxelShape shape = ctx.state().m_60808_(ctx.level(), ctx.pos());
            double maxY = shape.m_83297_(Direction.Axis.Y);
            // Only shapes topping out below 1.0 lower the height. A shape topping at 0.5 gives
            // 0.6, while a top of 1.0 or more keeps 1.05. This adjustment applies to ON_TICK
            // alone.
            if (maxY < 1.0) yOffset = maxY + 0.1;
        }
        sl.m_8767_(particle, ctx.pos().m_123341_() + 0.5, ctx.pos().m_123342_() + yOffset,
                ctx.pos().m_123343_() + 0.5, count, spread, spread, spread, speed);
    }
}
