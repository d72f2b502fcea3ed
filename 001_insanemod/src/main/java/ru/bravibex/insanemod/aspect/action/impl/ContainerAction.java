/*
 * Opens a chest-style menu for a ServerPlayer target, with its slots persisted in this action's
 * NBT data. The size comes from "Size", and items are loaded from "Items" into a fresh
 * SimpleContainer. A listener then rewrites "Items" whenever the container changes. The container
 * is rebuilt on every call, so data is the only place its contents survive between openings.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Открывает GUI контейнера (сундука/ящика).
 */
public class ContainerAction implements IAspectAction {

    @Override
    public String getId() {
        return "container";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.GUI;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!ctx.isServer()) return;

        if (!(ctx.getTargetEntity() instanceof ServerPlayer player)) return;

        // Example: Size 20 gives (28/9)*9 = 27, Size 0 gives 0 and is raised to 9, and Size 100
        // gives 108 and is capped at 54, so size always ends as a multiple of 9 from 9 to 54.
        int size = data.m_128441_("Size") ? data.m_128451_("Size") : 27;
        size = ((size + 8) / 9) * 9; // Округление до кратного 9
        size = Math.max(9, Math.min(54, size));

        SimpleContainer container = new SimpleContainer(size);

        // Загружаем предметы из NBT
        if (data.m_128441_("Items")) {
            ListTag list = data.m_128437_("Items", 10);
            // Loading stops after size list entries as well as by slot bound. Entries whose Slot
            // falls outside [0, size) are skipped, and a later entry with the same Slot overwrites
            // an earlier one.
            for (int i = 0; i < list.size() && i < size; i++) {
                CompoundTag itemTag = list.m_128728_(i);
                int slot = itemTag.m_128451_("Slot");
                if (slot >= 0 && slot < size) {
                    container.m_6836_(slot, ItemStack.m_41712_(itemTag));
                }
            }
        }

        // Сохраняем предметы в NBT при каждом изменении контейнера
        int finalSize = size;
        // The listener rebuilds the whole list each time, writing only non-empty slots tagged with
        // their index, which is the same Slot layout the loader above reads.
        container.m_19164_(c -> {
            ListTag newList = new ListTag();
            for (int i = 0; i < finalSize; i++) {
                ItemStack stack = container.m_8020_(i);
                if (!stack.m_41619_()) {
                    CompoundTag itemTag = new CompoundTag();
                    itemTag.m_128405_("Slot", i);
                    stack.m_41739_(itemTag);
                    newList.add(itemTag);
                }
            }
            data.m_128365_("Items", newList);
        });

        // Выбираем тип меню в зависимости от размера
        MenuType<?> menuTypeForSize = switch (size) {
            case 9 -> MenuType.f_39957_;
            case 18 -> MenuType.f_39958_;
            case 27 -> MenuType.f_39959_;
            case 36 -> MenuType.f_39960_;
            case 45 -> MenuType.f_39961_;
            case 54 -> MenuType.f_39962_;
            default -> MenuType.f_39959_;
        };

        // Открываем GUI
        MenuType<ChestMenu> menuType = (MenuType<ChestMenu>) menuTypeForSize;
        // The menu title is the name of the block in ctx.state().
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ChestMenu(menuType, id, inv, container, finalSize / 9),
                Component.m_237113_(ctx.state().m_60734_().m_49954_().getString())
        ));
    }
}
