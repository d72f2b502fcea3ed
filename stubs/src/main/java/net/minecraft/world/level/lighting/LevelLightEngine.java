// Stand-in for Minecraft's LevelLightEngine: the light checks it is asked for are recorded.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

import java.util.ArrayList;
import java.util.List;

public class LevelLightEngine {
    public final List<BlockPos> checked = new ArrayList<>();

    public void m_7174_(BlockPos pos) {
        checked.add(pos);
    }
}
