/*
 * Reacts to block neighbour notifications on server levels. For each emit_light aspect stored at
 * the notifying position, it makes the same light call on that position, once per aspect. It then
 * fires ON_NEIGHBOR_CHANGE at all six neighbours, and ON_POWERED at those where sl.m_276867_ is
 * true.
 */
package ru.bravibex.insanemod.aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.bravibex.insanemod.event.AspectEventHandler;

@Mod.EventBusSubscriber(modid = "insanemod")
public class AspectLightHandler {

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // Client levels are skipped, since AspectWorldData is only reachable from a ServerLevel.
        if (event.getLevel() instanceof ServerLevel sl) {
            BlockPos pos = event.getPos();
            AspectWorldData data = AspectWorldData.get(sl);
            for (Aspect a : data.getAspects(pos)) {
                if ("emit_light".equals(a.getActionId())) {
                    sl.m_5518_().m_7174_(pos);
                }
            }
            // The update reaches each neighbour, which may now be powered.
            for (Direction d : Direction.values()) {
                BlockPos n = pos.m_121945_(d);
                AspectEventHandler.fire(sl, n, AspectTrigger.ON_NEIGHBOR_CHANGE, null);
                if (sl.m_276867_(n)) AspectEventHandler.fire(sl, n, AspectTrigger.ON_POWERED, null);
            }
        }
    }
}
