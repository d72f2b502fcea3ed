/*
 * Carries what an aspect action needs when it runs. getTargetEntity prefers target and falls back
 * to actor, so it returns null only when both are null.
 */
package ru.bravibex.insanemod.aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public record AspectContext(Level level, BlockPos pos, BlockState state, @Nullable Entity actor, @Nullable Entity target, AspectTrigger trigger, boolean isCombat) {
    public boolean isServer() { return !level.m_5776_(); }
    @Nullable public Entity getTargetEntity() { return target != null ? target : actor; }
    @Nullable public Entity actor() {
        return actor;}
    @Nullable public Entity target() {return target;}
}
