// Stand-in for Minecraft's LookControl: turns a mob to face a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Turns the mob's head (here its whole body) toward the entity's eyes, by at most the given degrees. */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        double dx = entity.m_20185_() - mob.m_20185_();
        double dz = entity.m_20189_() - mob.m_20189_();
        double dy = entity.m_20188_() - mob.m_20188_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.m_146922_(mob.m_146908_() + clamp(wrap(yaw - mob.m_146908_()), maxYaw));
        mob.m_146926_(mob.m_146909_() + clamp(wrap(pitch - mob.m_146909_()), maxPitch));
    }

    private static float wrap(float degrees) {
        float d = degrees % 360;
        return d >= 180 ? d - 360 : d < -180 ? d + 360 : d;
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }
}
