// Stand-in for Minecraft's DimensionDataStorage: a level's saved data by name, made on first use.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    /** The data under the name, made on first use (nothing is written to disk here, so nothing is loaded). */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> create.get());
    }
}
