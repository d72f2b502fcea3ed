// Stand-in for Minecraft's LevelChunk: a loaded chunk of a level, whose blocks are the level's.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk implements BlockGetter {
    private final Level level;

    public LevelChunk(Level level) {
        this.level = level;
    }

    public Level m_62953_() {
        return level;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }
}
