// Stand-in for Minecraft's BaseFireBlock: fire, which burns what stands in it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock extends Block {
    public BaseFireBlock(int lightEmission) {
        super(lightEmission, true);
    }

    /** An entity inside the fire is set on fire for 8 seconds. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Deals no damage, unlike Minecraft.
        entity.m_20254_(8);
    }
}
