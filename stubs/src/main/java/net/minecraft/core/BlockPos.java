// Stand-in for Minecraft's BlockPos: the position of one block.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_121945_(Direction dir) {
        return m_7918_(dir.m_122429_(), dir.m_122430_(), dir.m_122431_());
    }

    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    public BlockPos m_7949_() {
        return this;
    }

    /** Every block position the box covers (its corners' blocks included). */
    public static java.util.stream.Stream<BlockPos> m_121921_(net.minecraft.world.phys.AABB box) {
        // Every position is built up front as a new BlockPos in this stub, while Minecraft's
        // stream is lazy and hands out one reused mutable position.
        BlockPos from = m_274561_(box.minX, box.minY, box.minZ), to = m_274561_(box.maxX, box.maxY, box.maxZ);
        java.util.stream.Stream.Builder<BlockPos> all = java.util.stream.Stream.builder();
        for (int x = from.m_123341_(); x <= to.m_123341_(); x++)
            for (int y = from.m_123342_(); y <= to.m_123342_(); y++)
                for (int z = from.m_123343_(); z <= to.m_123343_(); z++) all.add(new BlockPos(x, y, z));
        return all.build();
    }
}
