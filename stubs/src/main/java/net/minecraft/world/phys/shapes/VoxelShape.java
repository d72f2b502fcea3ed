// Stand-in for Minecraft's VoxelShape: a block's shape, kept as its bounds within the block.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public class VoxelShape {
    private final double[] min;
    private final double[] max;

    public VoxelShape(double[] min, double[] max) {
        this.min = min;
        this.max = max;
    }

    public double m_83288_(Direction.Axis axis) {
        return min[axis.ordinal()];
    }

    public double m_83297_(Direction.Axis axis) {
        return max[axis.ordinal()];
    }
}
