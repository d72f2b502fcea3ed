package ru.bravibex.insanemod.aspect.action;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;

/**
 * One kind of block behaviour, run by an aspect with that aspect's data.
 */
public interface IAspectAction {
    String getId();

    AspectCategory getCategory();

    /**
     * The triggers this action may be bound to. ApplyGravityAction, for one, accepts only
     * ON_PLACE.
     */
    Set<AspectTrigger> getCompatibleTriggers();

    void execute(AspectContext ctx, CompoundTag data);

    /** Lang key of the action's name, beside the aspect.trigger.* keys. */
    default String getTranslationKey() {
        // For example, "apply_gravity" gives "aspect.action.apply_gravity".
        return "aspect.action." + getId();
    }
}
