// Stand-in for Minecraft's SimpleContainer: a fixed number of item slots that tells its listeners of changes.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public void m_19164_(ContainerListener listener) {
        listeners.add(listener);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public boolean m_7983_() {
        return Arrays.stream(items).allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack taken = m_8020_(slot).m_41620_(amount);
        if (!taken.m_41619_()) m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        items[slot] = ItemStack.f_41583_;
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Unlike Minecraft, a stack over the maximum stack size is stored as it is rather than cut
        // down to that size.
        items[slot] = stack;
        m_6596_();
    }

    @Override
    public void m_6596_() {
        for (ContainerListener l : listeners) l.m_5757_(this);
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
        m_6596_();
    }
}
