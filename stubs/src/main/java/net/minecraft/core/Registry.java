// Stand-in for Minecraft's Registry: entries by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Map;
import java.util.Optional;

public interface Registry<T> {
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    static <T> Registry<T> of(Map<ResourceKey<T>, T> entries) {
        return key -> Optional.ofNullable(entries.get(key)).map(Holder.Reference::new);
    }
}
