// Stand-in for Forge's ModConfig: a mod's config spec of one type, read from config/<modid>-<type>.toml when that file exists.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    /** Loads the file from the config folder into the spec; without a file the defaults stay. */
    public void load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve(fileName);
        // A missing file stays missing here; Forge writes one holding the defaults.
        if (!Files.isRegularFile(file)) return;
        try (CommentedFileConfig config = CommentedFileConfig.of(file)) {
            config.load();
            spec.setConfig(config);
        }
    }
}
