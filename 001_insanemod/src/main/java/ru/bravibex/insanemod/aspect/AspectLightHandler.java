package ru.bravibex.insanemod.aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Game-bus listener keeping light correct around blocks with a light aspect.
 */
@Mod.EventBusSubscriber(modid = "insanemod")
public class AspectLightHandler {

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // Light is recomputed at the position of every neighbour update that carries emit_light.
        if (event.getLevel() instanceof ServerLevel sl) {
            BlockPos pos = event.getPos();
            AspectWorldData data = AspectWorldData.get(sl);
            for (Aspect a : data.getAspects(pos)) {
                if ("emit_light".equals(a.getActionId())) {
                    sl.m_5518_().m_7174_(pos);
                }
            }
        }
    }
}
