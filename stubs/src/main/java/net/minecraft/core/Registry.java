// Stand-in for Minecraft's Registry (and Forge's view of it): values by id, in registration order.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    /** A defaulted registry (blocks, items) answers an unknown id with this entry; others with null. */
    private final ResourceLocation defaultId;

    public Registry(ResourceKey<Registry<T>> key) {
        this(key, null);
    }

    public Registry(ResourceKey<Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<Registry<T>> m_123023_() {
        return key;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** A registry of the given entries, outside the built-in ones. */
    public static <T> Registry<T> of(Map<ResourceKey<T>, T> entries) {
        Registry<T> registry = new Registry<>(null);
        entries.forEach((key, value) -> registry.register(key.m_135782_(), value));
        return registry;
    }

    /**
     * An unknown key yields the default entry here, not empty as in Minecraft.
     */
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(m_7745_(key.m_135782_())).map(value -> new Holder.Reference<>(value, key));
    }

    public T m_7745_(ResourceLocation id) {
        return byId.containsKey(id) || defaultId == null ? byId.get(id) : byId.get(defaultId);
    }

    /** The entry registered under the id, with no default. */
    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    /**
     * Unregistered values give null, even in a defaulted registry, unlike Minecraft's default id.
     */
    public ResourceLocation m_7981_(T value) {
        return ids.get(value);
    }

    @Override
    public T getValue(ResourceLocation id) {
        return m_7745_(id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return m_7981_(value);
    }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() {
        return key;
    }
}
