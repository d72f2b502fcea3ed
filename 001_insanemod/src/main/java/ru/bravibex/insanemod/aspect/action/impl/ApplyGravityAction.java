package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Action that makes a placed block fall like sand when nothing holds it up.
 */
public class ApplyGravityAction implements IAspectAction {
    @Override public String getId() { return "apply_gravity"; }
    @Override public AspectCategory getCategory() { return AspectCategory.PHYSICS; }
    /**
     * Only on placement. A block that loses its support later does not fall through this action.
     */
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.ON_PLACE); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        // Runs on the server only. On the client it returns at once, so the falling block is made
        // once.
        if (!(ctx.level() instanceof ServerLevel sl)) return;
        BlockPos pos = ctx.pos();
        BlockState state = sl.m_8055_(pos);
        // An air state has nothing to drop.
        if (state.m_60795_()) return;
        // Falls only into air or a replaceable block; the falling block lands on the first solid
        // block below.
        BlockState below = sl.m_8055_(pos.m_7495_());
        if (below.m_60795_() || below.m_247087_()) {
            FallingBlockEntity.m_201971_(sl, pos, state);
        }
    }
}
