// Stand-in for Minecraft's Slot: one container slot shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int containerSlot;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int containerSlot, int x, int y) {
        this.f_40218_ = container;
        this.containerSlot = containerSlot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(containerSlot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(containerSlot, stack);
        f_40218_.m_6596_();
    }

    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(containerSlot, amount);
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public int m_6641_() {
        // Always 64 here, while Minecraft asks the container for its maximum stack size.
        return 64;
    }
}
