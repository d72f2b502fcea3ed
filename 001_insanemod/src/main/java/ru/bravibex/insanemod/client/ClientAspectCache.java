/*
 * Holds the client's copy of per-position aspects, which sync replaces wholesale and position
 * lookups read. Every method is static synchronized on the class, so a sync and a lookup never
 * interleave. Each query scans only the aspect list at one BlockPos. It matches aspects by their
 * action id string and reads extra settings from the aspect's data tag.
 */
package ru.bravibex.insanemod.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

import ru.bravibex.insanemod.InsaneMod;
import ru.bravibex.insanemod.aspect.Aspect;

public class ClientAspectCache {
    /**
     * Reassigned on every sync rather than changed in place, so a built map is never modified
     * afterwards.
     */
    private static Map<BlockPos, List<Aspect>> aspects = new HashMap<>();

    public static synchronized void sync(Map<BlockPos, List<Aspect>> newAspects) {
        // Only the map is copied; the aspect lists stay shared with the caller's map.
        aspects = new HashMap<>(newAspects);

        // Counting and logging indestructible aspects is diagnostic only; a position holding two
        // such aspects logs twice and adds two to the count.
        int indestructibleCount = 0;
        for (var entry : aspects.entrySet()) {
            for (Aspect a : entry.getValue()) {
                if ("indestructible".equals(a.getActionId())) {
                    indestructibleCount++;
                    InsaneMod.LOGGER.info("[CLIENT CACHE] Клиент узнал о неразрушимости блока: {}", entry.getKey());
                }
            }
        }
        InsaneMod.LOGGER.info("[CLIENT CACHE] Синхронизировано {} позиций, из них неразрушимых: {}", aspects.size(), indestructibleCount);
    }

    public static synchronized List<Aspect> getAspects(BlockPos pos) {
        // Returns the cached list itself, or an immutable empty list for an unknown position.
        return aspects.getOrDefault(pos, Collections.emptyList());
    }

    public static synchronized boolean isSoundDisabled(BlockPos pos, net.minecraft.resources.ResourceLocation soundLocation) {
        List<Aspect> list = aspects.get(pos);
        if (list == null) return false;

        // Matching compares exactly against the full namespaced string of the sound location, and
        // only disable_natural aspects whose SoundId equals it count.
        String soundId = soundLocation.toString();

        for (Aspect a : list) {
            if ("disable_natural".equals(a.getActionId())) {
                String disabledId = a.getData().m_128461_("SoundId");
                if (!disabledId.isEmpty() && disabledId.equals(soundId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static synchronized boolean isIndestructible(BlockPos pos) {
        List<Aspect> list = aspects.get(pos);
        if (list == null) return false;
        for (Aspect a : list) {
            if ("indestructible".equals(a.getActionId())) return true;
        }
        return false;
    }

    public static synchronized boolean isLightDisabled(BlockPos pos) {
        List<Aspect> list = aspects.get(pos);
        if (list == null) return false;
        for (Aspect a : list) {
            // Only a disable_natural aspect naming emit_light in DisabledActionId counts; the
            // emit_light aspect itself is not consulted here.
            if ("disable_natural".equals(a.getActionId()) && "emit_light".equals(a.getData().m_128461_("DisabledActionId"))) {
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean hasAspectAction(BlockPos pos, String actionId) {
        List<Aspect> list = aspects.get(pos);
        if (list == null) return false;
        return list.stream().anyMatch(a -> actionId.equals(a.getActionId()));
    }

    public static synchronized int getPosLightLevel(BlockPos pos) {
        List<Aspect> list = aspects.get(pos);
        if (list == null) return 0;
        for (Aspect a : list) {
            // The first emit_light aspect wins. A missing Level entry means 15, and a position
            // with no such aspect gives 0.
            if ("emit_light".equals(a.getActionId())) {
                return a.getData().m_128441_("Level") ? a.getData().m_128451_("Level") : 15;
            }
        }
        return 0;
    }

    public static synchronized boolean hasLightAspect(BlockPos pos) {
        List<Aspect> list = aspects.get(pos);
        if (list == null) return false;
        for (Aspect a : list) {
            if ("emit_light".equals(a.getActionId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as getPosLightLevel, so the two return the same value for every position.
     */
    public static synchronized int getLightLevel(BlockPos pos) {
        List<Aspect> list = aspects.get(pos);
        if (list == null) return 0;
        for (Aspect a : list) {
            if ("emit_light".equals(a.getActionId())) {
                return a.getData().m_128441_("Level") ? a.getData().m_128451_("Level") : 15;
            }
        }
        return 0;
    }
}
