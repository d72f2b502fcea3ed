/*
 * Spawns projectiles of randomly chosen types in one of three patterns, checked in order: a ring
 * of eight aimed at a living combat target; on ON_POWERED, a spread volley of six from the block
 * toward the nearest living entity; otherwise one shot out of the block's face. Every path ends in
 * shootRandomProjectile, which picks the type, positions the entity and adds it to the level. A
 * powered trigger with nobody in range falls through to the single shot.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * ProjectileSpamAction — спавнит снаряды вокруг цели, залпом в ближайшую сущность или один вперёд от блока.
 */
public class ProjectileSpamAction implements IAspectAction {

    /**
     * Each spawn draws an index bounded by this list's size, so an entry added here becomes
     * eligible with no other change.
     */
    private static final List<EntityType<?>> PROJECTILE_TYPES = List.of(
            EntityType.f_20548_,
            EntityType.f_20478_,
            EntityType.f_20477_,
            EntityType.f_20483_,
            EntityType.f_20527_,
            EntityType.f_20486_,
            EntityType.f_20467_,
            EntityType.f_20463_
    );

    @Override
    public String getId() { return "projectile_spam"; }

    @Override
    public AspectCategory getCategory() { return AspectCategory.ENTITIES; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ON_POWERED, AspectTrigger.USE, AspectTrigger.ON_TICK);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        // The combat path returns, so combat calls never reach the volley or single-shot paths,
        // whatever their trigger.
        if (ctx.isCombat() && ctx.getTargetEntity() instanceof LivingEntity target) {
            spawnProjectilesAround(ctx, target);
            return;
        }

        // 1. При питании редстоуном стреляем в ближайшую цель в радиусе 12 блоков
        if (ctx.trigger() == AspectTrigger.ON_POWERED && ctx.level() instanceof ServerLevel serverLevel) {
            BlockPos pos = ctx.pos();
            AABB box = new AABB(pos).m_82400_(12.0);
            List<LivingEntity> nearby = serverLevel.m_45976_(LivingEntity.class, box);
            LivingEntity nearest = null;
            double minDist = Double.MAX_VALUE;
            // Keeps the entity with the smallest m_20238_ value; the strict less-than keeps the
            // earlier entity on a tie, and an empty list leaves nearest null so the single-shot
            // path runs instead.
            for (LivingEntity entity : nearby) {
                double dist = entity.m_20238_(Vec3.m_82512_(pos));
                if (dist < minDist) {
                    minDist = dist;
                    nearest = entity;
                }
            }

            if (nearest != null) {
                Vec3 from = Vec3.m_82512_(pos).m_82520_(0.0, 0.5, 0.0);
                Vec3 to = nearest.m_20182_().m_82520_(0.0, nearest.m_20206_() * 0.5, 0.0);
                Vec3 dir = to.m_82546_(from).m_82541_();

                // Стреляем 6 снарядами с разбросом
                int count = 6;
                for (int i = 0; i < count; i++) {
                    double spread = 0.3;
                    // Each axis gets its own offset of (draw − 0.5) × 0.3, so a draw of 0.9 adds
                    // 0.12 to that axis; the jittered vector is not renormalised.
                    double dx = dir.f_82479_ + (serverLevel.m_213780_().m_188500_() - 0.5) * spread;
                    double dy = dir.f_82480_ + (serverLevel.m_213780_().m_188500_() - 0.5) * spread;
                    double dz = dir.f_82481_ + (serverLevel.m_213780_().m_188500_() - 0.5) * spread;
                    shootRandomProjectile(serverLevel, from.f_82479_, from.f_82480_, from.f_82481_, dx, dy, dz);
                }
                return;
            }
        }

        // 2. Иначе стреляем одним снарядом в направлении блока
        if (ctx.level() instanceof ServerLevel serverLevel) {
            BlockPos pos = ctx.pos();
            // Blocks whose state lacks the f_61372_ property always fire toward NORTH.
            Direction dir = ctx.state().m_61138_(BlockStateProperties.f_61372_)
                    ? ctx.state().m_61143_(BlockStateProperties.f_61372_)
                    : Direction.NORTH;

            // The block center is pushed 0.7 along the direction so the shot starts outside the
            // block; for pos (10, 64, 10) and components (1, 0, 0) it is (11.2, 64.5, 10.5), and
            // the velocity passed below becomes (1, 0.1, 0).
            double sx = pos.m_123341_() + 0.5 + dir.m_122429_() * 0.7;
            double sy = pos.m_123342_() + 0.5 + dir.m_122430_() * 0.7;
            double sz = pos.m_123343_() + 0.5 + dir.m_122431_() * 0.7;

            shootRandomProjectile(serverLevel, sx, sy, sz,
                    dir.m_122429_(), dir.m_122430_() + 0.1, dir.m_122431_());
            return;
        }
    }

    private void spawnProjectilesAround(AspectContext ctx, LivingEntity target) {
        ServerLevel level = (ServerLevel) target.m_9236_();
        int count = 8;
        double radius = 3.0;
        for (int i = 0; i < count; i++) {
            // Angles step by 45°; at i = 2 the angle is π/2, so dx ≈ 0 and dz = 3.
            double angle = 2 * Math.PI * i / count;
            double dx = radius * Math.cos(angle);
            double dz = radius * Math.sin(angle);
            double x = target.m_20185_() + dx;
            double y = target.m_20186_() + 1.0;
            double z = target.m_20189_() + dz;

            // Направление в цель
            Vec3 dir = target.m_20182_().m_82520_(0.0, 0.5, 0.0).m_82546_(new Vec3(x, y, z)).m_82541_();
            shootRandomProjectile(level, x, y, z, dir.f_82479_, dir.f_82480_, dir.f_82481_);
        }
    }

    private void shootRandomProjectile(ServerLevel level, double x, double y, double z, double vx, double vy, double vz) {
        EntityType<?> type = PROJECTILE_TYPES.get(level.m_213780_().m_188503_(PROJECTILE_TYPES.size()));
        Entity projectile = type.m_20615_(level);
        // Nothing is spawned when m_20615_ yields null.
        if (projectile == null) return;

        projectile.m_7678_(x, y, z, 0.0F, 0.0F);
        // Only Projectile instances get the direction via m_6686_ with 1.5F and 1.0F; any other
        // type in the pool is added at the position with no velocity set here.
        if (projectile instanceof Projectile proj) {
            proj.m_6686_(vx, vy, vz, 1.5F, 1.0F);
        }
        level.m_7967_(projectile);
    }
}
