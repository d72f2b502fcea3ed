// Stand-in for Forge's ModLoadingContext: the mod being constructed, and the configs it registers.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public String getActiveNamespace() {
        return activeModId;
    }

    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ModConfig config = new ModConfig(type, spec, activeModId);
        configs.add(config);
        // Loads at once, whatever the type; Forge loads server configs only when a world starts.
        config.load();
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
