// Stand-in for Minecraft's PrimedTnt: lit TNT with a fuse, lit by an owner.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    /**
     * Nothing here counts this down or explodes; in Minecraft it drops each tick and the TNT
     * explodes at zero.
     */
    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.TNT, level);
        m_6027_(x, y, z);
        this.owner = owner;
    }

    public void m_32085_(int fuse) {
        this.fuse = fuse;
    }

    public int m_32100_() {
        return fuse;
    }

    public LivingEntity m_19749_() {
        return owner;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Fuse", fuse);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        fuse = tag.m_128451_("Fuse");
    }
}
