// Stand-in for Minecraft's Brain: a mob's memories, each with an expiry.
package net.minecraft.world.entity.ai;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

import java.util.HashMap;
import java.util.Map;

public class Brain<E> {
    public record Memory(Object value, long ttl) {}

    private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();

    /**
     * Memories never expire here, while Minecraft counts the ttl down.
     */
    public <U> void m_21882_(MemoryModuleType<U> type, U value, long ttl) {
        memories.put(type, new Memory(value, ttl));
    }

    public Memory memory(MemoryModuleType<?> type) {
        return memories.get(type);
    }
}
