/*
 * Another angel variant that adds only a constructor, so it behaves and animates the same as
 * AngelEntity.
 */
package ru.bravibex.insanemod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class AngelWomanEntity extends AngelEntity {

    public AngelWomanEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }
}
