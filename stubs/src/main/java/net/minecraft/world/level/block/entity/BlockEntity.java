// Stand-in for Minecraft's BlockEntity: the data a block keeps at its position (a chest's items), saved as a tag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private CompoundTag data = new CompoundTag();

    /** Made for the block standing at the position. */
    public BlockEntity(BlockPos pos, BlockState state) {
    }

    public void m_142466_(CompoundTag tag) {
        data = tag.m_6426_();
    }

    public CompoundTag m_187482_() {
        return data.m_6426_();
    }
}
