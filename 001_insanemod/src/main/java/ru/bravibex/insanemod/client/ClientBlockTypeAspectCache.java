/*
 * Client-side table of aspects attached to whole block types, keyed by registry id and replaced
 * wholesale by sync. Lookups convert a Block to its id through the Forge block registry, and every
 * method synchronizes on the class.
 */
package ru.bravibex.insanemod.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.bravibex.insanemod.aspect.Aspect;

public class ClientBlockTypeAspectCache {
    private static Map<net.minecraft.resources.ResourceLocation, List<Aspect>> aspects = new HashMap<>();

    public static synchronized void sync(Map<net.minecraft.resources.ResourceLocation, List<Aspect>> newAspects) {
        aspects = new HashMap<>(newAspects);
    }

    public static synchronized List<Aspect> getAspects(net.minecraft.world.level.block.Block block) {
        net.minecraft.resources.ResourceLocation blockId = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(block);
        // A block without a registry key has no aspects.
        if (blockId == null) return Collections.emptyList();
        return aspects.getOrDefault(blockId, Collections.emptyList());
    }

    public static synchronized boolean hasAspects(net.minecraft.world.level.block.Block block) {
        net.minecraft.resources.ResourceLocation blockId = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(block);
        if (blockId == null) return false;
        List<Aspect> list = aspects.get(blockId);
        // An entry holding an empty list counts as having no aspects, yet isEmpty still treats
        // that entry as present.
        return list != null && !list.isEmpty();
    }

    public static synchronized boolean isEmpty() {
        return aspects.isEmpty();
    }
}
