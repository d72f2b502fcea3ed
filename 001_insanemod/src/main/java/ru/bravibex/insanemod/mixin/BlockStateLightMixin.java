package ru.bravibex.insanemod.mixin;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.extensions.IForgeBlockState;
import net.minecraftforge.fml.DistExecutor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.client.ClientAspectCache;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;

/**
 * Переопределяет getLightEmission() глобально для ВСЕХ блоков.
 */
@Mixin(value = IForgeBlockState.class, remap = false)
public interface BlockStateLightMixin {

    /**
     * Переопределяет стандартный метод свечения блоков.
     * Аспекты освещения позиции или типа блока заменяют ванильное свечение.
     *
     * Для серверной стороны используем AspectWorldData напрямую (без клиентского кэша).
     * Для клиентской — ClientAspectCache.
     */
    @Overwrite
    default int getLightEmission(BlockGetter level, BlockPos pos) {
        // This interface is mixed into the block state type, so the cast holds at runtime for
        // every call.
        BlockState self = (BlockState) (Object) this;

        // Воздух не светит
        if (self.m_60795_()) return 0;

        // Read before the aspect checks so every branch that finds nothing can fall back to it.
        int vanillaLight = self.m_60791_();

        // The server's light engine asks through a chunk of its level, which answers as the level.
        ServerLevel serverLevel = level instanceof ServerLevel sl ? sl
                : level instanceof LevelChunk chunk && chunk.m_62953_() instanceof ServerLevel chunkLevel ? chunkLevel : null;
        if (serverLevel != null) {
            AspectWorldData data = AspectWorldData.get(serverLevel);

            // 1. Аспекты на конкретной позиции
            boolean posDisabled = false;
            boolean posHasLight = false;
            int posLightLevel = 0;

            // Scans all aspects at the position before deciding, so a disable entry wins over
            // emit_light regardless of list order.
            for (Aspect a : data.getAspects(pos)) {
                if ("disable_natural".equals(a.getActionId())) {
                    if ("emit_light".equals(a.getData().m_128461_("DisabledActionId"))) {
                        posDisabled = true;
                    }
                } else if ("emit_light".equals(a.getActionId())) {
                    posHasLight = true;
                    // A missing Level key means full brightness 15; values above 15 are clamped
                    // below.
                    posLightLevel = a.getData().m_128441_("Level")
                            ? a.getData().m_128451_("Level") : 15;
                }
            }
            // Position aspects take priority; block-type aspects are consulted only when the
            // position has neither kind.
            if (posDisabled)   return 0;
            if (posHasLight)   return Math.min(posLightLevel, 15);

            // 2. Blocktype фоллбэк (все блоки этого типа наследуют аспект)
            if (data.hasBlockTypeAspectsInstance(self.m_60734_())) {
                for (Aspect a : data.getBlockTypeAspectsInstance(self.m_60734_())) {
                    if ("emit_light".equals(a.getActionId())) {
                        int lv = a.getData().m_128441_("Level") ? a.getData().m_128451_("Level") : 15;
                        return Math.min(lv, 15);
                    }
                }
                // Once the block type has any aspects, lacking emit_light means no light at all,
                // not vanilla light.
                return 0;
            }

            // 3. Everything else uses vanilla behavior
        } else {
            // Клиентская сторона
            boolean hasTypeAspects = DistExecutor.unsafeRunForDist(
                () -> () -> ClientBlockTypeAspectCache.hasAspects(self.m_60734_()),
                () -> () -> false);

            // 1. Per-position суппрессия
            if (ClientAspectCache.isLightDisabled(pos)) return 0;

            // 2. Per-position активация
            int clientPosLight = ClientAspectCache.getPosLightLevel(pos);
            // A level of 0 or less counts as no position override and falls through to the
            // block-type check.
            if (clientPosLight > 0) return Math.min(clientPosLight, 15);

            // 3. Blocktype фоллбэк (у типа блока есть аспекты)
            if (hasTypeAspects) {
                // The client cache is reached through DistExecutor so a dedicated server never
                // loads the client class.
                List<Aspect> typeAspects = DistExecutor.unsafeRunForDist(
                    () -> () -> ClientBlockTypeAspectCache.getAspects(self.m_60734_()),
                    () -> () -> Collections.<Aspect>emptyList());
                for (Aspect a : typeAspects) {
                    if ("emit_light".equals(a.getActionId())) {
                        int lv = a.getData().m_128441_("Level") ? a.getData().m_128451_("Level") : 15;
                        return Math.min(lv, 15);
                    }
                }
                // As on the server, a block type with aspects but no emit_light gives 0 instead of
                // vanilla light.
                return 0;
            }
        }

        // 4. Everything else uses vanilla behavior
        return vanillaLight;
    }
}
