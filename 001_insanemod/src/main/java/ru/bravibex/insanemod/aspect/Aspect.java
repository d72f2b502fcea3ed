/*
 * Holds one aspect: a trigger, the string id of an action, and a tag of settings for that action.
 * execute and getCategory look the action up in ActionRegistry on every call. An aspect whose id
 * has no registered action therefore does nothing and reports META. serialize and deserialize
 * round-trip the three fields under the keys Trigger, Action and Data.
 */
package ru.bravibex.insanemod.aspect;

import net.minecraft.nbt.CompoundTag;

import ru.bravibex.insanemod.aspect.action.ActionRegistry;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class Aspect {
    private AspectTrigger trigger;
    private String actionId;
    private CompoundTag data;

    public Aspect(AspectTrigger trigger, String actionId, CompoundTag data) {
        this.trigger = trigger;
        this.actionId = actionId;
        // A null tag becomes an empty one, so execute and serialize never hand on null data.
        this.data = data != null ? data : new CompoundTag();
    }

    public void execute(AspectContext ctx) {
        IAspectAction action = ActionRegistry.get(actionId);
        if (action != null) action.execute(ctx, data);
    }

    public AspectCategory getCategory() {
        IAspectAction action = ActionRegistry.get(actionId);
        return action != null ? action.getCategory() : AspectCategory.META;
    }

    public AspectTrigger getTrigger() { return trigger; }
    public String getActionId() { return actionId; }
    public CompoundTag getData() { return data; }

    public CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Trigger", trigger.name());
        tag.m_128359_("Action", actionId);
        tag.m_128365_("Data", data);
        return tag;
    }

    public static Aspect deserialize(CompoundTag tag) {
        return new Aspect(
                AspectTrigger.fromString(tag.m_128461_("Trigger")),
                tag.m_128461_("Action"),
                tag.m_128469_("Data")
        );
    }
}
