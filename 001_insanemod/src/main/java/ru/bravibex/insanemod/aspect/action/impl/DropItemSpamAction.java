/*
 * Ejects a single item out of the side of the block that its f_61372_ property points to, falling
 * back to Direction.UP when ctx.state() lacks that property. The item comes from "ItemId",
 * defaulting to "minecraft:cobblestone". Both the spawn point and the starting velocity follow
 * that direction, and each call spawns exactly one stack of one item.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Спамит предметы в направлении, куда смотрит блок.
 */
public class DropItemSpamAction implements IAspectAction {

    @Override
    public String getId() {
        return "drop_item_spam";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.ITEMS;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ON_POWERED, AspectTrigger.USE, AspectTrigger.ON_TICK);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;

        // Получаем ID предмета из NBT
        String itemId = data.m_128441_("ItemId") ? data.m_128461_("ItemId") : "minecraft:cobblestone";
        // A null or f_41852_ lookup result ends the call, so an id the registry does not resolve
        // spawns nothing.
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(itemId));
        if (item == null || item == Items.f_41852_) return;

        // Определяем направление из FACING блока
        BlockPos pos = ctx.pos();
        Direction dir = ctx.state().m_61138_(BlockStateProperties.f_61372_)
                ? ctx.state().m_61143_(BlockStateProperties.f_61372_) : Direction.UP;

        // Спавним предмет в сторону взгляда
        double sx = pos.m_123341_() + 0.5 + dir.m_122429_() * 0.5;
        double sy = pos.m_123342_() + 0.3 + dir.m_122430_() * 0.5;
        double sz = pos.m_123343_() + 0.5 + dir.m_122431_() * 0.5;

        ItemEntity itemEntity = new ItemEntity(serverLevel, sx, sy, sz, new ItemStack(item));
        // Speed is 0.3 per unit of dir's step, plus jitter (r - 0.5) * 0.05 on x and z and a
        // constant 0.1 on y. A y step of -1 therefore starts the item at -0.2 vertical speed.
        itemEntity.m_20334_(
                dir.m_122429_() * 0.3 + (serverLevel.m_213780_().m_188500_() - 0.5) * 0.05,
                dir.m_122430_() * 0.3 + 0.1,
                dir.m_122431_() * 0.3 + (serverLevel.m_213780_().m_188500_() - 0.5) * 0.05
        );
        serverLevel.m_7967_(itemEntity);
    }
}
