/*
 * A thrown projectile that carries an aspect in the NBT of its item stack and applies it where it
 * lands. A block hit in creator slot mode stores the aspect on that block through AspectWorldData;
 * in any other mode the aspect runs at once, with the nearest living entity as its target. An
 * entity hit deals damage and runs the aspect at the target, except in creator mode, where the
 * projectile just disappears. Clients draw a particle trail.
 */
package ru.bravibex.insanemod.entity;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.ModEntities;
import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.item.StaffItem;

public class AspectProjectile extends ThrowableItemProjectile {

    /**
     * A shared generator, used only for the jitter of the client-side trail particles.
     */
    private static final Random RANDOM = new Random();
    /**
     * Half the edge of the search box. The box spans 10 blocks per axis around the block's centre,
     * so an entity in a corner about 8.7 blocks away can still be chosen.
     */
    private static final double NEARBY_MOB_RADIUS = 5.0;

    /** Required by EntityType factory (spawn packet). */
    public AspectProjectile(EntityType<? extends AspectProjectile> type, Level level) {
        super(type, level);
    }

    /** Constructor for a projectile thrown by a shooter. */
    public AspectProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.ASPECT_PROJECTILE.get(), shooter, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42545_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().m_5776_()) {
            // Three particles per client tick, each placed up to 0.15 blocks from the projectile
            // and drifting at up to 0.025 per axis.
            for (int i = 0; i < 3; i++) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123748_,
                        this.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.3,
                        this.m_20186_() + (RANDOM.nextDouble() - 0.5) * 0.3,
                        this.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.3,
                        (RANDOM.nextDouble() - 0.5) * 0.05,
                        (RANDOM.nextDouble() - 0.5) * 0.05,
                        (RANDOM.nextDouble() - 0.5) * 0.05
                );
            }
        }

        // Caps the lifetime: a projectile that hits nothing is removed once its tick count passes
        // 120.
        if (this.f_19797_ > 120) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        Level level = this.m_9236_();
        // The client discards its copy and returns; only the server reads the tag and applies
        // effects.
        if (level.m_5776_()) {
            this.m_146870_();
            return;
        }

        BlockPos pos = result.m_82425_();
        CompoundTag tag = this.m_7846_().m_41783_();

        // A stack with no tag, or a tag without an Action key, carries no aspect, so the
        // projectile vanishes with no effect.
        if (tag == null || !tag.m_128441_("Action")) {
            this.m_146870_();
            return;
        }

        int slotMode = tag.m_128451_("SlotMode");
        Aspect aspect = Aspect.deserialize(tag);

        if (slotMode == StaffItem.SLOT_CREATOR) {
            AspectWorldData data = AspectWorldData.get((ServerLevel) level);
            // Any aspect with the same trigger and action id is removed before the add, so
            // repeated hits replace that aspect instead of stacking copies.
            data.removeAspect(pos, aspect.getTrigger(), aspect.getActionId(), (ServerLevel) level);
            data.addAspect(pos, aspect, (ServerLevel) level);
        } else {
            LivingEntity nearestMob = findNearestMob(level, pos);
            AspectContext ctx = new AspectContext(level, pos, level.m_8055_(pos), m_19749_(), nearestMob, aspect.getTrigger(), true);
            aspect.execute(ctx);
        }

        if (level instanceof ServerLevel sl) {
            // Particles appear at the centre of the block's top face (x + 0.5, y + 1.0, z + 0.5).
            sl.m_8767_(ParticleTypes.f_123748_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                    15, 0.3, 0.3, 0.3, 0.08);
            sl.m_8767_(ParticleTypes.f_123815_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                    8, 0.2, 0.2, 0.2, 0.1);
        }

        this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        Entity target = result.m_82443_();
        Level level = this.m_9236_();

        if (level.m_5776_()) {
            this.m_146870_();
            return;
        }

        CompoundTag tag = this.m_7846_().m_41783_();
        if (tag == null || !tag.m_128441_("Action")) {
            this.m_146870_();
            return;
        }

        int slotMode = tag.m_128451_("SlotMode");

        // Creator mode only affects blocks, so an entity hit in this mode does no damage and
        // applies no aspect.
        if (slotMode == StaffItem.SLOT_CREATOR) {
            this.m_146870_();
            return;
        }

        // The 5.0 damage is applied before the aspect runs. The context gets the target's block
        // position and the target itself as its entity.
        target.m_6469_(level.m_269111_().m_269425_(), 5.0f);
        Aspect aspect = Aspect.deserialize(tag);
        BlockPos pos = target.m_20183_();
        AspectContext ctx = new AspectContext(level, pos, level.m_8055_(pos), m_19749_(), target, aspect.getTrigger(), true);
        aspect.execute(ctx);

        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123748_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F,
                    target.m_20189_(), 15, 0.3, 0.3, 0.3, 0.08);
        }

        this.m_146870_();
    }

    private LivingEntity findNearestMob(Level level, BlockPos pos) {
        Vec3 center = Vec3.m_82512_(pos);
        AABB box = new AABB(center, center).m_82400_(NEARBY_MOB_RADIUS);
        LivingEntity nearest = null;
        double minDistSq = Double.MAX_VALUE;
        // Any living entity in the box counts, players included, except the projectile's owner.
        // Returns null when none is found, and that null is what the context receives.
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, box)) {
            if (entity == m_19749_()) continue;
            double distSq = entity.m_20238_(center);
            if (distSq < minDistSq) {
                minDistSq = distSq;
                nearest = entity;
            }
        }
        return nearest;
    }
}
