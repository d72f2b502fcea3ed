/*
 * Declares a META aspect action with the id indestructible for the PASSIVE, ATTACK and ON_BREAK
 * triggers. Because execute has no body, the id and triggers are the whole content of the class.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Неразрушимость блока.
 * <p>
 * Действие-маркер: в execute собственной логики нет.
 */
public class IndestructibleAction implements IAspectAction {
    @Override public String getId() { return "indestructible"; }
    @Override public AspectCategory getCategory() { return AspectCategory.META; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        // The returned set is immutable and lists the three triggers this action declares
        // compatible.
        return Set.of(AspectTrigger.PASSIVE, AspectTrigger.ATTACK, AspectTrigger.ON_BREAK);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
    }
}
