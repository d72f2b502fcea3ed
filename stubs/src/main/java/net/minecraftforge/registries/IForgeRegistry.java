// Stand-in for Forge's IForgeRegistry: Forge's view of a registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    ResourceLocation getKey(V value);

    ResourceKey<Registry<V>> getRegistryKey();
}
