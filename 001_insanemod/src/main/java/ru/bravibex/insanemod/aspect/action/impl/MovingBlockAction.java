package ru.bravibex.insanemod.aspect.action.impl;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Physics action: pushes the block one step away from the acting player (or up).
 * Only works if the target position contains air or a replaceable block.
 * The aspects stored for the block are moved along with it.
 */
public class MovingBlockAction implements IAspectAction {

    @Override
    public String getId() {
        return "moving";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.PHYSICS;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ATTACK, AspectTrigger.ON_POWERED);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag params) {
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;

        final BlockPos pos = ctx.pos();
        final BlockState state = ctx.state();
        // Nothing to move when the source block is air.
        if (state.m_60795_()) return;

        // Determine move direction based on actor position or default UP
        final Direction pushDir;
        if (ctx.actor() instanceof Player player) {
            final Vec3 blockCenter = Vec3.m_82512_(pos);
            final Vec3 delta = blockCenter.m_82546_(player.m_20182_());
            // Nearest axis direction of the player-to-block vector, so the block moves away from
            // the player, including up or down when the player is below or above it.
            pushDir = Direction.m_122366_(delta.f_82479_, delta.f_82480_, delta.f_82481_);
        } else {
            // Non-player actors, such as redstone power, always push upward.
            pushDir = Direction.UP;
        }

        final BlockPos target = pos.m_121945_(pushDir);
        final BlockState targetState = serverLevel.m_8055_(target);
        // The move is skipped unless the destination is air or replaceable, so no existing block
        // is overwritten.
        if (!targetState.m_60795_() && !targetState.m_247087_()) return;

        final AspectWorldData worldData = AspectWorldData.get(serverLevel);
        // Copied before clearing, because clearAll would otherwise empty the list being re-added.
        final ArrayList<Aspect> oldAspects = new ArrayList<>(worldData.getAspects(pos));

        // A block entity's data, such as a container's items, moves with the block: it is taken
        // out first, so the cleared source neither keeps nor drops it.
        final BlockEntity oldEntity = serverLevel.m_7702_(pos);
        final CompoundTag entityData = oldEntity != null ? oldEntity.m_187482_() : null;
        serverLevel.m_46747_(pos);

        // Move the block
        serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        // Source is cleared first; flag 3 notifies neighbours and sends the update to clients.
        serverLevel.m_7731_(target, state, 3);
        final BlockEntity movedEntity = serverLevel.m_7702_(target);
        if (entityData != null && movedEntity != null) movedEntity.m_142466_(entityData);

        // Move aspect data
        worldData.clearAll(pos, serverLevel);
        // Aspects are re-added one by one at the new position, keeping their original order.
        for (Aspect old : oldAspects) {
            worldData.addAspect(target, old, serverLevel);
        }

        // Sound effect
        serverLevel.m_5594_(
                null,
                pos,
                SoundEvents.f_12312_,
                SoundSource.BLOCKS,
                0.5f,
                1.0f
        );
    }
}
