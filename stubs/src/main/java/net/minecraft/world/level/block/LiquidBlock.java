// Stand-in for Minecraft's LiquidBlock: a block of fluid with a level.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;

public class LiquidBlock extends Block {
    public static final IntegerProperty f_54688_ = BlockStateProperties.f_61422_;
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid) {
        super(0, true, f_54688_);
        this.fluid = fluid;
    }

    public Fluid getFluid() {
        return fluid;
    }
}
