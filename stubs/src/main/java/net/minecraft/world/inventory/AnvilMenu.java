// Stand-in for Minecraft's AnvilMenu: the anvil's menu, working where its access points.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class AnvilMenu extends AbstractContainerMenu {
    public final ContainerLevelAccess access;

    public AnvilMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        // Menu type is null here, not Minecraft's anvil type.
        super(null, id);
        this.access = access;
    }

    /** Open while one of its blocks stands where it works and the player is near. */
    @Override
    public boolean m_6875_(Player player) {
        return stillValidAt(access, player, "anvil", "chipped_anvil", "damaged_anvil");
    }
}
