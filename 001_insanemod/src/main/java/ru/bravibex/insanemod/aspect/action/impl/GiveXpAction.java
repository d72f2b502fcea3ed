/*
 * Spawns one experience orb worth Amount, default 5, when the block holding the aspect is broken.
 * The orb appears at the centre of the block, one block up.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class GiveXpAction implements IAspectAction {
    @Override public String getId() { return "give_xp"; }
    @Override public AspectCategory getCategory() { return AspectCategory.EFFECTS; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ON_BREAK);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        // Orbs are spawned only on a server level; anywhere else the call does nothing.
        if (!(ctx.level() instanceof ServerLevel sl)) return;

        int amount = data.m_128441_("Amount") ? data.m_128451_("Amount") : 5;
        BlockPos pos = ctx.pos();
        // For example, block (10, 64, -3) gives an orb at (10.5, 65.0, -2.5).
        ExperienceOrb orb = new ExperienceOrb(sl, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, amount);
        sl.m_7967_(orb);
    }
}
