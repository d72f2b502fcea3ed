// Stand-in for Minecraft's Inventory: a player's 36 slots, the selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class Inventory {
    public final Player f_35978_;
    public final ItemStack[] items = new ItemStack[36];
    public int f_35977_;

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public ItemStack m_36056_() {
        return items[f_35977_];
    }

    /** Puts the stack in the first empty slot; false when there is none. */
    public boolean m_36054_(ItemStack stack) {
        // Never merges into matching stacks first, as Minecraft does.
        if (stack.m_41619_()) return false;
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }
}
