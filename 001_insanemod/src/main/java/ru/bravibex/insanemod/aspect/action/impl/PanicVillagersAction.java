/*
 * Finds every villager within Radius blocks of the aspect block, default 32, and writes two brain
 * memories into each. Both memories expire after 600 ticks. It runs only on a server level and
 * needs no actor or target entity.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Action that makes nearby villagers panic (run away).
 * Works by setting brain memories with an expiry.
 */
public class PanicVillagersAction implements IAspectAction {

    @Override
    public String getId() {
        return "panic_villagers";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.ENTITIES;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE, AspectTrigger.ATTACK, AspectTrigger.ON_POWERED);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag params) {
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;

        final double radius = params.m_128441_("Radius") ? params.m_128459_("Radius") : 32.0;

        // The box starts as the aspect block's unit cube and grows by Radius on every side. It is
        // a cube, not a sphere, so its corners reach farther than Radius.
        var aabb = new AABB(ctx.pos()).m_82400_(radius);
        var villagers = serverLevel.m_45976_(Villager.class, aabb);

        for (Villager villager : villagers) {
            // Set memories for 600 ticks to make them panic
            villager.m_6274_().m_21882_(
                    MemoryModuleType.f_26325_,
                    serverLevel.m_46467_(),
                    600L
            );
            // The second memory stores 0. Each call overwrites both memories, so repeated triggers
            // restart the 600-tick expiry rather than stacking it.
            villager.m_6274_().m_21882_(
                    MemoryModuleType.f_26328_,
                    0L,
                    600L
            );
        }
    }
}
