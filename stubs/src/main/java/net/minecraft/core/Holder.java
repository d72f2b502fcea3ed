// Stand-in for Minecraft's Holder: a registry entry's value, with its key when it has one.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    /** A holder of a registered value. */
    record Reference<T>(T value, ResourceKey<T> key) implements Holder<T> {
        public Reference(T value) {
            this(value, null);
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.ofNullable(key);
        }
    }
}
