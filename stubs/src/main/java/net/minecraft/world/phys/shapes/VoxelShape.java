// Stand-in for Minecraft's VoxelShape: a block's shape, kept as its upper bounds within the block.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public class VoxelShape {
    private final double[] max;

    public VoxelShape(double[] max) {
        this.max = max;
    }

    public double m_83297_(Direction.Axis axis) {
        return max[axis.ordinal()];
    }
}
