// Stand-in for Minecraft's MemoryModuleType: a kind of mob memory.
package net.minecraft.world.entity.ai.memory;

public record MemoryModuleType<U>(String name) {
    public static final MemoryModuleType<Long> f_26325_ = new MemoryModuleType<>("heard_bell_time");
    public static final MemoryModuleType<Long> f_26328_ = new MemoryModuleType<>("last_worked_at_poi");
}
