// Stand-in for Minecraft's ArmorStand: an armour stand, which may be small.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean small;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    private void m_32616_(boolean small) {
        this.small = small;
    }

    public boolean m_31666_() {
        return small;
    }
}
