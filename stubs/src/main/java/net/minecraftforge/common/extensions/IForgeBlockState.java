// Stand-in for Forge's IForgeBlockState: Forge's additions to block states (the light a state gives at a position).
package net.minecraftforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public interface IForgeBlockState {
    default int getLightEmission(BlockGetter level, BlockPos pos) {
        return ((BlockState) this).m_60791_();
    }
}
