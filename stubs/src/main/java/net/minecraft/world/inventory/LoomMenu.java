// Stand-in for Minecraft's LoomMenu: the loom's menu, working where its access points.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class LoomMenu extends AbstractContainerMenu {
    public final ContainerLevelAccess access;

    public LoomMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(null, id);
        this.access = access;
    }
}
