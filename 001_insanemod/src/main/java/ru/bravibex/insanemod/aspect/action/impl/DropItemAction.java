/*
 * Runs on the server only and spawns one item entity above ctx.pos(), holding the item named by
 * "ItemId" in the amount given by "Count" (default 1). The entity gets a small random sideways
 * push and a fixed upward speed of 0.2.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Выбрасывает предмет из конфигурации.
 */
public class DropItemAction implements IAspectAction {

    @Override
    public String getId() {
        return "drop_item";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.ITEMS;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE, AspectTrigger.ON_BREAK, AspectTrigger.ATTACK, AspectTrigger.ON_POWERED);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!ctx.isServer()) return;

        // "ItemId" has no default here: an unknown id gives no drop because the registry lookup
        // returns air.
        ResourceLocation itemLoc = ResourceLocation.parse(data.m_128461_("ItemId"));
        Item item = ForgeRegistries.ITEMS.getValue(itemLoc);
        if (item == null || item == Items.f_41852_) return;

        int count = data.m_128441_("Count") ? data.m_128451_("Count") : 1;
        BlockPos pos = ctx.pos();

        // The spawn point is the centre of the block's top face: x + 0.5, y + 1.0, z + 0.5.
        ItemEntity entity = new ItemEntity(ctx.level(),
                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                new ItemStack(item, count));
        // Each of x and z gets (r - 0.5) * 0.2, where r is drawn from m_188500_(); for example, r
        // = 0.75 gives 0.05.
        entity.m_20334_(
                (ctx.level().m_213780_().m_188500_() - 0.5) * 0.2,
                0.2,
                (ctx.level().m_213780_().m_188500_() - 0.5) * 0.2);
        ctx.level().m_7967_(entity);
    }
}
