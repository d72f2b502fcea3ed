/*
 * On the server, every 20th game tick, sends f_123810_ particles just above the centre of the
 * block at ctx.pos(). Calls on the other ticks return at once, and the particle count is taken
 * from "Level".
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Spawns ambient particles around the block.
 */
public class EmitLightAction implements IAspectAction {

    @Override public String getId() { return "emit_light"; }
    @Override public AspectCategory getCategory() { return AspectCategory.VISUAL; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.PASSIVE, AspectTrigger.ON_TICK); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;

        // Throttle: emit every 20 ticks (1 second)
        if (serverLevel.m_46467_() % 20 != 0) return;

        // The count passed below is Level / 5 with integer division: the default 15 gives 3, and
        // any Level from 0 to 4 gives 0.
        int level = data.m_128441_("Level") ? data.m_128451_("Level") : 15;

        serverLevel.m_8767_(ParticleTypes.f_123810_,
                ctx.pos().m_123341_() + 0.5, ctx.pos().m_123342_() + 0.7, ctx.pos().m_123343_() + 0.5,
                level / 5, 0.2, 0.2, 0.2, 0.01);
    }
}
