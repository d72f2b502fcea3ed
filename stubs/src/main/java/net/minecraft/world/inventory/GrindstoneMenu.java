// Stand-in for Minecraft's GrindstoneMenu: the grindstone's menu, working where its access points.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class GrindstoneMenu extends AbstractContainerMenu {
    public final ContainerLevelAccess access;

    public GrindstoneMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(null, id);
        this.access = access;
    }
}
