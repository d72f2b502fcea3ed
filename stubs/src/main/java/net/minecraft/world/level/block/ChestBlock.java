// Stand-in for Minecraft's ChestBlock: a container block, its items kept in its block entity.
package net.minecraft.world.level.block;

public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock() {
        super(0, false);
    }
}
