/*
 * Plays one sound at the block, then damages each living entity in a box around the block's center
 * other than the context actor, drawing a particle line from the center to each one. If at least
 * one entity was hit, a burst of 30 particles follows at the center. Radius and damage come from
 * the "Radius" and "Damage" tags, defaulting to 8.0 and 6.0.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * SeaGuardAnimationAction — играет звук атаки, наносит урон всем существам в радиусе
 * и рисует к ним лучи из частиц.
 */
public class SeaGuardAnimationAction implements IAspectAction {

    @Override
    public String getId() { return "sea_guard_animation"; }

    @Override
    public AspectCategory getCategory() { return AspectCategory.ENTITIES; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ON_BREAK, AspectTrigger.USE, AspectTrigger.ATTACK);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (ctx.level() instanceof ServerLevel serverLevel) {
            double radius = data.m_128441_("Radius") ? data.m_128459_("Radius") : 8.0;
            float damage = data.m_128441_("Damage") ? data.m_128457_("Damage") : 6.0F;

            BlockPos pos = ctx.pos();
            Vec3 center = Vec3.m_82512_(pos);
            // The box is built from the single point center through m_82400_(radius); entities are
            // selected by this box alone, with no separate distance check.
            AABB box = new AABB(center, center).m_82400_(radius);

            serverLevel.m_5594_(null, pos, SoundEvents.f_11880_, SoundSource.HOSTILE, 1.5F, 1.0F);

            // Рисуем анимацию лазера от центра ко всем оппонентам, бьем их
            boolean hitAny = false;
            for (LivingEntity target : serverLevel.m_45976_(LivingEntity.class, box)) {
                // Compared by reference with ctx.actor(), so only that exact entity is spared; a
                // null actor spares nobody.
                if (target == ctx.actor()) continue;
                // Damage is applied before the beam and the result of m_6469_ is ignored, so
                // hitAny becomes true for every entity in the box except the actor.
                target.m_6469_(serverLevel.m_269111_().m_269425_(), damage);
                
                // Рисуем луч из частиц
                drawBeam(serverLevel, center, target.m_20182_().m_82520_(0, target.m_20206_() / 2.0F, 0));
                hitAny = true;
            }

            // Вспышка частиц в центре, если кого-то задели
            if (hitAny) {
                serverLevel.m_8767_(ParticleTypes.f_123772_, center.f_82479_, center.f_82480_, center.f_82481_, 30, 0.5, 0.5, 0.5, 0.1);
            }
            return;
        }
    }

    /**
     * Emits particles every 0.5 units from from toward to while i < length × 2, so a length of 5
     * gives 10 particles at 0, 0.5, …, 4.5 and the endpoint itself is not drawn; a zero length
     * runs no iterations.
     */
    private void drawBeam(ServerLevel serverLevel, Vec3 from, Vec3 to) {
        Vec3 direction = to.m_82546_(from);
        double length = direction.m_82553_();
        Vec3 step = direction.m_82541_().m_82490_(0.5);
        Vec3 current = from;

        for (int i = 0; i < length * 2; i++) {
            serverLevel.m_8767_(ParticleTypes.f_123799_, current.f_82479_, current.f_82480_, current.f_82481_, 1, 0.05, 0.05, 0.05, 0.0);
            current = current.m_82549_(step);
        }
    }
}
