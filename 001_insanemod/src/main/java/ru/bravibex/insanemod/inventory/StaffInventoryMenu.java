/*
 * Shows the aspects stored in a staff stack as read-only slots and lets a right click clear one.
 * On construction, loadFromStaff fills a SimpleContainer from the staff's slots while suppressSave
 * is set, so loading does not write back. After that, each m_6596_ on the container runs
 * saveToStaff, which rewrites all staff slots from the container. A right click on a slot empties
 * it, triggers that save and sends the updated main-hand item to the client.
 */
package ru.bravibex.insanemod.inventory;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.item.AspectItem;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.item.StaffItem;

/**
 * Меню вкладки INVENTORY — хранилище аспектов посоха.
 * Показывает 2 слота (для обычных и боевых аспектов).
 * Аспект в слоте удаляется правым кликом.
 */
public class StaffInventoryMenu extends AbstractContainerMenu {

    private final ItemStack staff;
    private final SimpleContainer container;
    /**
     * Set only inside loadFromStaff, so the container's change hook does not save half-loaded
     * state back into the staff.
     */
    private boolean suppressSave = false;

    public StaffInventoryMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // The buffer is not read; the staff is the player's main-hand stack, as in
        // AspectContainerMenu.
        this(id, inv, inv.f_35978_.m_21205_());
    }

    public StaffInventoryMenu(int id, Inventory inv, ItemStack staff) {
        super(ModMenuTypes.STAFF_INVENTORY.get(), id);
        this.staff = staff;

        // Ghost-items: внутренний SimpleContainer, при изменении сохраняем в посох
        this.container = new SimpleContainer(StaffItem.SLOT_COUNT) {
            @Override
            public void m_6596_() {
                // The superclass hook runs first, then the save, unless a load is in progress.
                super.m_6596_();
                if (!suppressSave) {
                    saveToStaff();
                }
            }
        };

        // Runs after the container exists and before the slots are added; suppressSave is false
        // again once it returns.
        loadFromStaff();

        // Слоты только для отображения: класть и забирать предметы нельзя.
        int startX = 62;
        int y      = 30;
        for (int i = 0; i < StaffItem.SLOT_COUNT; i++) {
            // Slot i sits at x = 62 + 36·i, so index 1 is at 98; all slots are at y = 30.
            this.m_38897_(new Slot(container, i, startX + i * 36, y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false; // Блокируем установку вручную
                }

                @Override
                public boolean m_8010_(Player player) {
                    // Taking is refused as well, so the only way to change a slot is the
                    // right-click path in the click handler.
                    return false;
                }

                @Override
                public int m_6641_() {
                    return 1;
                }
            });
        }
    }

    private void loadFromStaff() {
        suppressSave = true;
        // The finally block resets the flag even if deserializing a slot throws, so later edits
        // still save.
        try {
            for (int i = 0; i < StaffItem.SLOT_COUNT; i++) {
                CompoundTag data = StaffItem.getAspectAt(staff, i);
                // A null tag, or one for which m_128456_ holds, shows as an empty slot.
                if (data != null && !data.m_128456_()) {
                    Aspect aspect = Aspect.deserialize(data);
                    container.m_6836_(i, AspectItem.fromAspect(aspect));
                } else {
                    container.m_6836_(i, ItemStack.f_41583_);
                }
            }
        } finally {
            suppressSave = false;
        }
    }

    private void saveToStaff() {
        // Every slot is written on each change, not just the edited one; an empty slot, or a stack
        // that toAspect rejects, is stored as null.
        for (int i = 0; i < StaffItem.SLOT_COUNT; i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                StaffItem.setAspectAt(staff, i, null);
            } else {
                Aspect aspect = AspectItem.toAspect(stack);
                StaffItem.setAspectAt(staff, i, aspect != null ? aspect.serialize() : null);
            }
        }
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Удаляем аспект по правому клику, остальные клики игнорируются
        if (slotId >= 0 && slotId < StaffItem.SLOT_COUNT && clickType == ClickType.PICKUP && button == 1) {
            // Setting filler and then calling m_6596_ triggers saveToStaff, which clears that
            // staff slot.
            container.m_6836_(slotId, ItemStack.f_41583_);
            container.m_6596_();
            m_38946_();
            // The same main-hand packet as AspectContainerMenu.syncHandItem, so the held staff
            // updates on the client.
            if (player instanceof ServerPlayer sp) {
                sp.f_8906_.m_9829_(new ClientboundSetEquipmentPacket(
                        sp.m_19879_(),
                        List.of(Pair.of(
                                EquipmentSlot.MAINHAND,
                                sp.m_21205_().m_41777_())))
                );
            }
            // The superclass handler is never called, so any click that fails the condition leaves
            // the method with no effect.
            return;
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only while the main hand holds the staff item.
        return player.m_21205_().m_41720_() == ModItems.STAFF.get();
    }


    /**
     * Returns the captured stack itself, the same object that saveToStaff writes into.
     */
    public ItemStack getStaff() { return staff; }
}
