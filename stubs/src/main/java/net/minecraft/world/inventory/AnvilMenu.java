// Stand-in for Minecraft's AnvilMenu: the anvil's menu, working where its access points.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class AnvilMenu extends AbstractContainerMenu {
    public final ContainerLevelAccess access;

    public AnvilMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(null, id);
        this.access = access;
    }
}
