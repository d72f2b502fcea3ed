/*
 * A Slot over any Container that accepts only stacks whose item is ModItems.ASPECT and reports 1
 * from m_6641_.
 */
package ru.bravibex.insanemod.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import ru.bravibex.insanemod.item.ModItems;

/**
 * Слот для AspectItem — кастомный Slot с валидацией.
 * Позволяет только аспекты.
 */
public class AspectSlot extends Slot {

    public AspectSlot(Container container, int slotIndex, int x, int y) {
        super(container, slotIndex, x, y);
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // The check compares items only, so the stack's data plays no part.
        return stack.m_41720_() == ModItems.ASPECT.get();
    }

    @Override
    public int m_6641_() {
        return 1;
    }
}
