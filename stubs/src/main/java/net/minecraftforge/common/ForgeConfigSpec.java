// Stand-in for Forge's ForgeConfigSpec: named values with defaults, filled from a TOML config file when it is loaded.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Sets each value from the loaded config, keeping the default where the file lacks it. */
    public void setConfig(Config config) {
        for (ConfigValue<?> value : values) value.load(config);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments are dropped here; Forge writes them into the config file above the next value.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            ConfigValue<T> value = new ConfigValue<>(full, defaultValue);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @SuppressWarnings("unchecked")
        void load(Config config) {
            Object raw = config.get(path);
            value = raw != null && defaultValue.getClass().isInstance(raw) ? (T) raw : defaultValue;
        }

        /**
         * Before loading this gives the default; Forge throws IllegalStateException instead.
         */
        public T get() {
            return value;
        }
    }
}
