// Stand-in for Minecraft's ThrowableProjectile: flies by its motion under gravity and hits the first block or entity.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6027_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        int steps = Math.max(1, (int) Math.ceil(motion.m_82553_() / 0.1));
        for (int i = 1; i <= steps && m_6084_(); i++) {
            Vec3 at = from.m_82549_(motion.m_82490_((double) i / steps));
            m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
            for (Entity e : m_9236_().m_45976_(Entity.class, m_20191_())) {
                // The owner is never hit here, while Minecraft allows it once the projectile has
                // left the owner.
                if (e != this && e != m_19749_() && e.m_6084_() && !(e instanceof Projectile)) {
                    m_6532_(new EntityHitResult(e));
                    return;
                }
            }
            BlockPos pos = m_20183_();
            if (!m_9236_().m_8055_(pos).m_60795_()) {
                m_6532_(new BlockHitResult(at, Direction.m_122366_(-motion.f_82479_, -motion.f_82480_, -motion.f_82481_), pos, false));
                return;
            }
        }
        // Without gravity this also skips the 0.99 drag, which Minecraft still applies (0.8 in
        // water).
        if (!m_20068_()) m_20256_(motion.m_82490_(0.99).m_82520_(0, -0.03, 0));
    }
}
