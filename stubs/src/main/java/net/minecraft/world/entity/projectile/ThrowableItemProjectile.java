// Stand-in for Minecraft's ThrowableItemProjectile: a thrown projectile shown as an item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.f_41583_;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    public void m_37446_(ItemStack item) {
        // Keeps the whole copied count, unlike Minecraft, which stores a single item.
        this.item = item.m_41777_();
    }

    public ItemStack m_7846_() {
        return item.m_41619_() ? new ItemStack(m_7881_()) : item;
    }

    protected abstract Item m_7881_();
}
