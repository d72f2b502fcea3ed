// Stand-in for Minecraft's Projectile: a flying entity with an owner, shot along a direction.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity m_19749_() {
        return owner;
    }

    public void m_5602_(Entity owner) {
        this.owner = owner;
    }

    /** Sets the motion along the direction at the velocity (the stand-in does not scatter by inaccuracy). */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
    }

    /**
     * Adds none of the shooter's own motion, unlike Minecraft, which adds it (the vertical part
     * only when the shooter is airborne).
     */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot + zOffset);
        m_6686_(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
    }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult e) m_5790_(e);
        else if (result instanceof BlockHitResult b && b.m_6662_() == HitResult.Type.BLOCK) m_8060_(b);
    }

    protected void m_8060_(BlockHitResult result) {
    }

    protected void m_5790_(EntityHitResult result) {
    }
}
