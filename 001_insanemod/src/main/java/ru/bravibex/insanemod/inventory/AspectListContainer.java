/*
 * Presents a caller's list of stacks as a fixed 18-slot container behind display slots. The list
 * itself is kept, not copied, so writes here change the caller's list. Reads outside the list give
 * ItemStack.f_41583_, and writes grow the list with that filler.
 */
package ru.bravibex.insanemod.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Container-обёртка над списком аспектов блока.
 * Передаётся в Slot — аспекты не физически в меню, только для отображения.
 */
public class AspectListContainer implements Container {

    private final List<ItemStack> aspects;

    public AspectListContainer(List<ItemStack> aspects) {
        this.aspects = aspects;
    }

    /**
     * The size is 18 whatever the list length, matching the menu grid.
     */
    @Override public int         m_6643_() { return 18; }
    @Override public boolean     m_7983_() { return aspects.stream().allMatch(ItemStack::m_41619_); }

    @Override
    public ItemStack m_8020_(int slot) {
        // Indices past the end of the list read as filler instead of failing.
        return slot >= 0 && slot < aspects.size() ? aspects.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (slot >= 0 && slot < aspects.size() && !aspects.get(slot).m_41619_()) {
            ItemStack s = aspects.get(slot).m_41620_(amount);
            // An entry that m_41620_ leaves empty is replaced by the shared filler.
            if (aspects.get(slot).m_41619_()) aspects.set(slot, ItemStack.f_41583_);
            return s;
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (slot >= 0 && slot < aspects.size()) {
            ItemStack s = aspects.get(slot);
            aspects.set(slot, ItemStack.f_41583_);
            return s;
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 18) {
            while (aspects.size() <= slot) aspects.add(ItemStack.f_41583_);
            aspects.set(slot, stack.m_41777_());
        }
    }

    @Override public void m_6596_()    {}
    @Override public boolean m_6542_(Player player) { return true; }
    /**
     * Keeps the list length and turns every entry into filler.
     */
    @Override public void m_6211_() {
        for (int i = 0; i < aspects.size(); i++) aspects.set(i, ItemStack.f_41583_);
    }
}
