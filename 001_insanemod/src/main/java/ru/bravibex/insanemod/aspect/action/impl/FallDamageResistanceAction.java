/*
 * Declares a META aspect action with the id fall_damage_resistance for the PASSIVE and COLLIDE
 * triggers. Because execute does nothing, the id and trigger set are all the class supplies.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Действие-маркер: в execute собственной логики нет.
 */
public class FallDamageResistanceAction implements IAspectAction {
    @Override public String getId() { return "fall_damage_resistance"; }
    @Override public AspectCategory getCategory() { return AspectCategory.META; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.PASSIVE, AspectTrigger.COLLIDE);
    }

    /**
     * Empty, as the class comment states, so running it under either trigger changes no state.
     */
    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
    }
}
