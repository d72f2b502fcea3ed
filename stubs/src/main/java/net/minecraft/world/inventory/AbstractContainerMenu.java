// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots and the item carried by the cursor.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    public int broadcasts;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public ItemStack m_142621_() {
        return carried;
    }

    /** A pickup click takes the slot's item onto the cursor, or puts the carried item down, as the slot allows. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Only whole-stack pickup; the button is ignored, and nothing swaps or merges as in
        // Minecraft.
        if (clickType != ClickType.PICKUP || slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (carried.m_41619_()) {
            if (slot.m_6657_() && slot.m_8010_(player)) carried = slot.m_6201_(slot.m_7993_().m_41613_());
        } else if (!slot.m_6657_() && slot.m_5857_(carried)) {
            slot.m_5852_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * Minecraft leaves this and stillValid abstract; here they give empty and true.
     */
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public boolean m_6875_(Player player) {
        return true;
    }

    /** As the vanilla block menus check: the block at the access is one of theirs and the player within 8 blocks of it. */
    protected static boolean stillValidAt(ContainerLevelAccess access, Player player, String... blockIds) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(access.level().m_8055_(access.pos()).m_60734_());
        return Arrays.stream(blockIds).anyMatch(b -> new ResourceLocation("minecraft", b).equals(id))
                && player.m_20238_(Vec3.m_82512_(access.pos())) <= 64.0;
    }

    /** Sends the slots' changes to the client; counted here. */
    public void m_38946_() {
        broadcasts++;
    }
}
