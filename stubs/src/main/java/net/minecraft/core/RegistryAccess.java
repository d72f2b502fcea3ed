// Stand-in for Minecraft's RegistryAccess: the registries of a world being made, by registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Map;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries;

    public RegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = (Registry<T>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry " + key);
        return registry;
    }
}
