// Stand-in for Minecraft's RegistryAccess: registries by key (the built-in ones, or a world's being made).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.Map;

public class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess(BuiltInRegistries.REGISTRIES);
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
