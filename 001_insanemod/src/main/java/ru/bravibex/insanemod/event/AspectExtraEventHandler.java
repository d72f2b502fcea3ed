/*
 * Enforces two block aspects stored per position in AspectWorldData and clears a position's
 * aspects when its block is broken. The indestructible action stops breaking in two ways: it
 * cancels the left-click at HIGHEST priority and sets the break speed to -1.
 * fall_damage_resistance cancels fall events for entities over that block. Clearing runs at LOW
 * priority, after normal-priority break handlers such as the ON_BREAK trigger in
 * AspectEventHandler have read the aspects.
 */
package ru.bravibex.insanemod.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.bravibex.insanemod.InsaneMod;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.item.StaffItem;

@Mod.EventBusSubscriber(modid = "insanemod")
public class AspectExtraEventHandler {

    // 1. Блокировка начала ломания на сервере
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getLevel() instanceof ServerLevel sl) {
            BlockPos pos = event.getPos();
            AspectWorldData data = AspectWorldData.get(sl);

            boolean isIndestructible = data.getAspects(pos).stream()
                    .anyMatch(a -> "indestructible".equals(a.getActionId()));

            if (isIndestructible) {
                InsaneMod.LOGGER.info("[SERVER] Заблокировано начало ломания неразрушимого блока: {}", pos);
                // Because Forge does not deliver cancelled events to subscribers that have not
                // opted in, AspectEventHandler.onAttack does not fire ATTACK on these blocks.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.FAIL);
            }
        }
    }

    // 2. Запрещаем ломание неразрушимого блока
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel sl)) return;
        BlockPos pos = event.getPosition().orElse(null);
        if (pos == null) return;

        AspectWorldData data = AspectWorldData.get(sl);
        boolean isIndestructible = data.getAspects(pos).stream()
                .anyMatch(a -> "indestructible".equals(a.getActionId()));

        if (isIndestructible) {
            // This check runs on every break-speed call, independent of the ON_HIT throttle in
            // AspectEventHandler, which receives the same event.
            event.setNewSpeed(-1.0f);
        }
    }

    // 3. Сброс аспектов в момент реального разрушения
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof Level level)) return;
        if (level.m_5776_()) return;
        if (!(level instanceof ServerLevel sl)) return;
        BlockPos pos = event.getPos();

        AspectWorldData data = AspectWorldData.get(sl);
        // clearAll runs only when the position has aspects, so breaking ordinary blocks leaves
        // AspectWorldData untouched.
        if (!data.getAspects(pos).isEmpty()) {
            data.clearAll(pos, sl);
        }

        Player player = event.getPlayer();
        if (player != null && player.m_21205_().m_41720_() instanceof StaffItem) {
        }
    }

    // 4. Мягкое падение: на блок с fall_damage_resistance падают без урона
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel sl)) return;
        // Looks up the aspect at the same m_20097_ position that AspectEventHandler uses for
        // STEP_ON.
        BlockPos pos = event.getEntity().m_20097_();

        AspectWorldData data = AspectWorldData.get(sl);
        boolean isSoftLanding = data.getAspects(pos).stream()
                .anyMatch(a -> "fall_damage_resistance".equals(a.getActionId()));

        if (isSoftLanding) {
            // Cancelling the fall event removes the fall damage for that landing.
            event.setCanceled(true);
        }
    }
}
