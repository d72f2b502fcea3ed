/*
 * Looks up aspects tied to a block type rather than to a position, so every state of one block
 * shares them. On the server the lookup goes to the level's AspectWorldData. Any other BlockGetter
 * gets an empty list, and the client methods read ClientBlockTypeAspectCache instead.
 */
package ru.bravibex.insanemod.aspect;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;

public class AspectExtractor {
    public static List<Aspect> getNaturalAspects(BlockState state, BlockGetter level, BlockPos pos) {
        if (level instanceof ServerLevel sl) {
            AspectWorldData data = AspectWorldData.get(sl);
            return data.getBlockTypeAspectsInstance(state.m_60734_());
        }
        return Collections.emptyList();
    }

    public static List<Aspect> getClientAspects(BlockState state) {
        return ClientBlockTypeAspectCache.getAspects(state.m_60734_());
    }

    public static boolean hasClientAspects(BlockState state) {
        return ClientBlockTypeAspectCache.hasAspects(state.m_60734_());
    }
}
