// Stand-in for Minecraft's StonecutterMenu: the stonecutter's menu, working where its access points.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class StonecutterMenu extends AbstractContainerMenu {
    public final ContainerLevelAccess access;

    public StonecutterMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(null, id);
        this.access = access;
    }
}
