// Stand-in for Minecraft's CartographyTableMenu: the cartography table's menu, working where its access points.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CartographyTableMenu extends AbstractContainerMenu {
    public final ContainerLevelAccess access;

    public CartographyTableMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(null, id);
        this.access = access;
    }
}
