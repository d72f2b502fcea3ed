// Stand-in for Minecraft's FallingBlockEntity: a block falling under gravity until it lands on a solid block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_50016_.m_49966_();

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Takes the block out of the level at the position and sets it falling from there. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        // Always leaves air, where Minecraft leaves the block's fluid.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    public BlockState m_31980_() {
        return blockState;
    }

    /** Falls faster each tick; on passing the top of a solid (not air, not replaceable) block it is placed there. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // No 0.98 drag per tick as in Minecraft.
        double vy = m_20184_().f_82480_ - 0.04;
        m_20334_(0, vy, 0);
        double toY = m_20186_() + vy;
        for (int y = (int) Math.floor(m_20186_()) - 1; y + 1 >= toY; y--) {
            BlockPos below = BlockPos.m_274561_(m_20185_(), y, m_20189_());
            BlockState state = m_9236_().m_8055_(below);
            if (!state.m_60795_() && !state.m_247087_()) {
                m_9236_().m_7731_(below.m_7494_(), blockState, 3);
                m_146870_();
                return;
            }
        }
        m_6027_(m_20185_(), toY, m_20189_());
        if (toY < -64) m_146870_();
    }
}
