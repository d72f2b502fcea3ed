/*
 * Creates a lightning bolt at the triggering block on a server level, calling m_20874_(true) on it
 * when the VisualOnly tag is true. The bolt is created, moved, configured and then added to the
 * level, in that order.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SummonLightningAction implements IAspectAction {
    @Override public String getId() { return "summon_lightning"; }
    @Override public AspectCategory getCategory() { return AspectCategory.WORLD; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.USE, AspectTrigger.ATTACK, AspectTrigger.ON_POWERED, AspectTrigger.STEP_ON); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;
        LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
        if (bolt == null) return;
        // X and Z are centred on the block while Y is the block's own height, so (3, 64, 7)
        // becomes (3.5, 64, 7.5).
        bolt.m_6027_(ctx.pos().m_123341_() + 0.5, ctx.pos().m_123342_(), ctx.pos().m_123343_() + 0.5);
        // A missing VisualOnly tag counts as false, so the flag is set only when the tag is
        // present and true.
        if (data.m_128441_("VisualOnly") && data.m_128471_("VisualOnly")) bolt.m_20874_(true);
        sl.m_7967_(bolt);
    }
}
