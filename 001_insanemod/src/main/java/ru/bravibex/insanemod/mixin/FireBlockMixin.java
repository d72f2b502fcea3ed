/*
 * Stops fire blocks whose block type carries aspects from running their vanilla entity-inside
 * handling, unless one of those aspects has the action set_on_fire. On a server level the aspect
 * list comes from saved world data, and otherwise from the client cache. Blocks with no type
 * aspects keep vanilla behavior.
 */
package ru.bravibex.insanemod.mixin;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;

/**
 * Mixin для BaseFireBlock: огонь с аспектами без set_on_fire не поджигает сущности.
 */
@Mixin(BaseFireBlock.class)
public class FireBlockMixin {

    /**
     * Injecting at HEAD with cancellable lets ci.cancel() skip the whole original method body, not
     * just the part that sets the entity on fire.
     */
    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true)
    private void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity, CallbackInfo ci) {
        // Если блок огня имеет аспекты — не поджигаем сущность
        List<Aspect> blockAspects;
        // Only block-type aspects are checked here, so aspects attached to a single position have
        // no effect on this hook.
        if (level instanceof ServerLevel serverLevel) {
            AspectWorldData data = AspectWorldData.get(serverLevel);
            blockAspects = data.hasBlockTypeAspectsInstance(state.m_60734_())
                ? data.getBlockTypeAspectsInstance(state.m_60734_())
                : Collections.<Aspect>emptyList();
        } else {
            blockAspects = ClientBlockTypeAspectCache.hasAspects(state.m_60734_())
                ? ClientBlockTypeAspectCache.getAspects(state.m_60734_())
                : Collections.<Aspect>emptyList();
        }

        if (!blockAspects.isEmpty()) {
            // Аспект set_on_fire оставляет поджигание
            boolean hasFireAspect = blockAspects.stream()
                .anyMatch(a -> "set_on_fire".equals(a.getActionId()));

            // One set_on_fire aspect anywhere in the list is enough to keep vanilla behavior.
            if (!hasFireAspect) {
                ci.cancel();
            }
        }
    }
}
