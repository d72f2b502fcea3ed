/*
 * A marker action in the META category that accepts every trigger and does nothing when run, so it
 * can be attached to any trigger without side effects.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Action-маска. Ничего не делает.
 */
public class DisableNaturalAction implements IAspectAction {

    @Override public String getId() { return "disable_natural"; }
    @Override public AspectCategory getCategory() { return AspectCategory.META; }
    /**
     * Set.of(values()) covers every AspectTrigger constant, including ones added later.
     */
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.values()); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        // намеренно пусто
    }
}
