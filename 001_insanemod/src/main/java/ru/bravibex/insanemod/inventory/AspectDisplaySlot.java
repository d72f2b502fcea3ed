package ru.bravibex.insanemod.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A grid slot of the aspect menu: shows an aspect of the block; nothing can be placed in it or
 * taken from it (the menu's click handling copies and deletes).
 */
public class AspectDisplaySlot extends Slot {

    public AspectDisplaySlot(Container container, int slotIndex, int x, int y) {
        super(container, slotIndex, x, y);
    }

    /**
     * Always false, for every stack, so no item can be put into the grid.
     */
    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    /**
     * Always false, for every player. The menu's click handling does the copying and deleting.
     */
    @Override
    public boolean m_8010_(Player player) {
        return false;
    }
}
