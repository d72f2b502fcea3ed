/*
 * Gives a player target a stack of the item named by ItemId, holding Count items, and runs only
 * when ctx.isServer() holds. If the inventory call reports failure, the stack goes to the drop
 * call instead.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class GiveItemAction implements IAspectAction {
    @Override public String getId() { return "give_item"; }
    @Override public AspectCategory getCategory() { return AspectCategory.ITEMS; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE, AspectTrigger.STEP_ON);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!ctx.isServer()) return;
        // Only a player target receives anything; any other target, or no target, ends the call.
        if (ctx.getTargetEntity() instanceof Player player) {
            String itemId = data.m_128461_("ItemId");
            // An empty ItemId ends the call before any parsing.
            if (itemId.isEmpty()) return;

            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(itemId));
            // An unknown id or the registry's Items.f_41852_ entry stops the call without giving
            // anything.
            if (item == null || item == Items.f_41852_) return;

            // Count defaults to 1 when the data has no Count entry.
            int count = data.m_128441_("Count") ? data.m_128451_("Count") : 1;
            ItemStack stack = new ItemStack(item, count);

            // When m_36054_ returns false, the whole stack is passed to m_36176_ instead.
            if (!player.m_150109_().m_36054_(stack)) {
                // Если инвентарь полон — выбрасываем предмет
                player.m_36176_(stack, false);
            }
        }
    }
}
