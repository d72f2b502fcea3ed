// Stand-in for Minecraft's StructureTemplate: a saved block structure; here only the empty one exists.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;

public class StructureTemplate {
    private final Vec3i size = new Vec3i(0, 0, 0);

    public Vec3i m_163801_() {
        return size;
    }

    public boolean m_230328_(LevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        return false;
    }
}
