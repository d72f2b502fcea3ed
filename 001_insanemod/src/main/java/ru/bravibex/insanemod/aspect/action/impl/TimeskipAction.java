/*
 * Jumps the server level's clock forward to the next moment its day tick equals TargetTime when
 * the item is used, and does nothing on a client level.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class TimeskipAction implements IAspectAction {
    @Override
    public String getId() {
        return "timeskip";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.WORLD;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (ctx.level() instanceof ServerLevel serverLevel) {
            // TargetTime defaults to 0 when the tag has none.
            long targetTime = data.m_128441_("TargetTime") ? data.m_128454_("TargetTime") : 0;
            long current = serverLevel.m_46468_();
            // Move forward to the next time the day reaches the target tick
            long diff = targetTime - (current % 24000);
            // Example: current 30000 gives day tick 6000; target 0 yields diff -6000, which wraps
            // to 18000, so the clock becomes 48000. A target equal to the current day tick leaves
            // diff 0 and the time unchanged, and a TargetTime of 24000 or more is not wrapped, so
            // the jump then exceeds a day.
            if (diff < 0) diff += 24000;
            serverLevel.m_8615_(current + diff);
        }
    }
}
