// Stand-in for Minecraft's CraftingMenu: the crafting table's menu, working where its access points.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public final ContainerLevelAccess access;

    public CraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(null, id);
        this.access = access;
    }
}
