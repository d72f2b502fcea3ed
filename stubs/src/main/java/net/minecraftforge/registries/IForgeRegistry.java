// Stand-in for Forge's IForgeRegistry: Forge's view of a registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation id);

    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation id);

    Collection<V> getValues();

    ResourceKey<Registry<V>> getRegistryKey();
}
