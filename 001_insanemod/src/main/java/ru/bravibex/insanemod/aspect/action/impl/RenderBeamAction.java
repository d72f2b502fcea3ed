/*
 * Draws a column of colored dust plus one extra particle above a living combat target every two
 * ticks, until 100 ticks pass or the target fails m_6084_. Each step schedules the next through
 * the server's task queue, and a static UUID set stops a target from getting a second chain while
 * one is running; the chain removes the UUID when it ends. Non-combat calls do nothing.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * RenderBeamAction — в бою рисует над целью столб цветных частиц в течение 100 тиков.
 */
public class RenderBeamAction implements IAspectAction {

    /**
     * Shared by all instances and threads; an entry lives from the first execute until the stop
     * branch in renderBeamLoop, the only place it is removed.
     */
    private static final Set<UUID> TRACKED_BEAMS = ConcurrentHashMap.newKeySet();

    @Override
    public String getId() { return "render_beam"; }

    @Override
    public AspectCategory getCategory() { return AspectCategory.VISUAL; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ON_TICK, AspectTrigger.PASSIVE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {

        if (ctx.isCombat() && ctx.getTargetEntity() instanceof LivingEntity living) {
            // Предотвращаем множественный запуск анимации в параллельных тиках
            if (!TRACKED_BEAMS.add(living.m_20148_())) {
                return;
            }

            ServerLevel serverLevel = (ServerLevel) living.m_9236_();
            // Color channels come from the float tags R, G and B, each defaulting to 1.0 when
            // absent; the particle scale is fixed at 1.5.
            float r = data.m_128441_("R") ? data.m_128457_("R") : 1.0F;
            float g = data.m_128441_("G") ? data.m_128457_("G") : 1.0F;
            float b = data.m_128441_("B") ? data.m_128457_("B") : 1.0F;
            DustParticleOptions dust = new DustParticleOptions(new Vector3f(r, g, b), 1.5F);

            // Запускаем цепочку анимации на 100 тиков (5 секунд)
            renderBeamLoop(serverLevel, living, dust, 0);
        }
    }

    /**
     * currentTick advances by 2 per call, so drawing happens at 0, 2, …, 98, fifty steps, and the
     * call with 100 stops the chain.
     */
    private void renderBeamLoop(ServerLevel serverLevel, LivingEntity living, DustParticleOptions dust, int currentTick) {
        // Both exits remove the UUID, which lets a later execute start a new chain for the same
        // entity.
        if (!living.m_6084_() || currentTick >= 100) {
            TRACKED_BEAMS.remove(living.m_20148_());
            return;
        }

        if (living.m_6084_()) {
            // Столб цветных частиц над целью
            for (int j = 0; j < 4; j++) {
                // Four puffs at heights 1.0, 1.8, 2.6 and 3.4 above m_20186_, each shifted
                // horizontally by (draw − 0.5) × 0.15.
                double y = living.m_20186_() + 1.0 + j * 0.8;
                serverLevel.m_8767_(
                        dust,
                        living.m_20185_() + (serverLevel.m_213780_().m_188500_() - 0.5) * 0.15,
                        y,
                        living.m_20189_() + (serverLevel.m_213780_().m_188500_() - 0.5) * 0.15,
                        1, 0.05, 0.05, 0.05, 0.0
                );
            }

            // Дополнительные частицы вокруг цели
            serverLevel.m_8767_(
                    ParticleTypes.f_123810_,
                    living.m_20185_(),
                    living.m_20186_() + 1.0,
                    living.m_20189_(),
                    1, 0.3, 0.2, 0.3, 0.02
            );
        }

        // Шедулим следующий шаг через 2 тика
        living.m_20194_().m_6937_(new TickTask(living.m_20194_().m_129921_() + 2, () -> renderBeamLoop(serverLevel, living, dust, currentTick + 2)));
    }
}
