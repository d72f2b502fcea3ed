package ru.bravibex.insanemod.aspect.action.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Игрок стоит на блоке определенное количество тиков, затем коллизия отключается.
 */
public class CollisionOffDelayAction implements IAspectAction {

    @Override public String getId() { return "collision_off_delay"; }
    @Override public AspectCategory getCategory() { return AspectCategory.PHYSICS; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.STEP_ON); }

    // Игровое время, с которого каждый игрок стоит на блоке
    private static final Map<UUID, Long> STAND_TIME = new HashMap<>();
    // Игровое время последнего шага каждого игрока
    private static final Map<UUID, Long> LAST_STEP = new HashMap<>();

    /**
     * The first call only records the start time and plays a sound; only later calls check whether
     * the delay has run out.
     */
    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;
        if (!(ctx.getTargetEntity() instanceof Player player)) return;

        UUID uuid = player.m_20148_();
        long now = serverLevel.m_46467_();
        // A step that does not follow one on the previous tick starts a new stand.
        Long lastStep = LAST_STEP.put(uuid, now);
        if (lastStep == null || now > lastStep + 1 || now < lastStep) STAND_TIME.remove(uuid);

        // Первый шаг стояния
        if (!STAND_TIME.containsKey(uuid)) {
            STAND_TIME.put(uuid, now);
            // Звук шага
            serverLevel.m_5594_(null, ctx.pos(), SoundEvents.f_144131_, SoundSource.BLOCKS, 1f, 1f);
            return;
        }

        // Проверка времени
        long stoodFor = now - STAND_TIME.get(uuid);
        // Delay in game ticks, 35 by default; stoodFor counts from the first step of this stand, so
        // leaving and returning resets it.
        int delay = data.m_128441_("Delay") ? data.m_128451_("Delay") : 35;

        if (stoodFor >= delay) {
            // Проверяем блок под ногами, чтобы провалиться именно в него
            BlockPos target = ctx.pos().m_7495_();
            // Falls only if the block below is air or meets the second state check; otherwise the
            // timer keeps running and the check repeats on every step.
            if (serverLevel.m_8055_(target).m_60795_() || serverLevel.m_8055_(target).m_247087_()) {

                // Моментальное перемещение вниз
                player.m_6021_(player.m_20185_(), player.m_20186_() - 1.2, player.m_20189_());
                // Звук потери опоры
                serverLevel.m_5594_(null, ctx.pos(), SoundEvents.f_144132_, SoundSource.BLOCKS, 1f, 1f);

                STAND_TIME.remove(uuid);
            }
        }
    }
}
