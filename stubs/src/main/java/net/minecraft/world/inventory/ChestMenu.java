// Stand-in for Minecraft's ChestMenu: rows of nine slots over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        // Adds no player inventory slots, unlike Minecraft's ChestMenu.
        for (int i = 0; i < rows * 9; i++) m_38897_(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
    }

    public Container m_39261_() {
        return container;
    }
}
