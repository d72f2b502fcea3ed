// Stand-in for Minecraft's WorldOpenFlows: creating a world writes its level.json; opening one records it as the world opened.
package net.minecraft.client.gui.screens.worldselection;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.storage.LevelStorageSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class WorldOpenFlows {
    /** The ids of the worlds opened, in order. */
    public final List<String> opened = new CopyOnWriteArrayList<>();
    private final Minecraft minecraft;
    private final LevelStorageSource source;

    public WorldOpenFlows(Minecraft minecraft, LevelStorageSource source) {
        this.minecraft = minecraft;
        this.source = source;
    }

    /** Writes a new world in the folder from the settings, options and the dimensions of its world type, then opens it. */
    public void m_233157_(String folder, LevelSettings settings, WorldOptions options, Function<RegistryAccess, WorldDimensions> dimensions) throws IOException {
        Map<ResourceKey<WorldPreset>, WorldPreset> presets = new HashMap<>();
        for (ResourceKey<WorldPreset> key : WorldPresets.ALL) presets.put(key, new WorldPreset(key.m_135782_()));
        WorldDimensions dims = dimensions.apply(new RegistryAccess(Map.of(Registries.f_256729_, Registry.of(presets))));
        JsonObject json = new JsonObject();
        json.addProperty("name", settings.levelName());
        json.addProperty("gameType", settings.gameType().m_46405_());
        json.addProperty("hardcore", settings.hardcore());
        json.addProperty("difficulty", settings.difficulty().m_19048_());
        json.addProperty("allowCommands", settings.allowCommands());
        json.addProperty("seed", options.seed());
        json.addProperty("generateStructures", options.generateStructures());
        json.addProperty("bonusChest", options.generateBonusChest());
        json.addProperty("worldType", dims.preset().toString());
        json.addProperty("lastPlayed", System.currentTimeMillis());
        // Minecraft saves level.dat as NBT and starts an integrated server to play the world; this
        // stub only writes these fields as JSON in LevelStorageSource.LEVEL_FILE and records the
        // folder.
        Path dir = source.m_78257_().resolve(folder);
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(LevelStorageSource.LEVEL_FILE), json.toString(), StandardCharsets.UTF_8);
        opened.add(folder);
    }

    /** Opens a saved world (its last-played time is updated); a folder without a level file fails. */
    public void m_233133_(Screen parent, String id) throws IOException {
        // Minecraft would load and join the world here; this stub only rewrites lastPlayed and
        // records the id.
        Path file = source.m_78257_().resolve(id).resolve(LevelStorageSource.LEVEL_FILE);
        if (!Files.isRegularFile(file)) throw new IOException("No world " + id);
        JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        json.addProperty("lastPlayed", System.currentTimeMillis());
        Files.writeString(file, json.toString(), StandardCharsets.UTF_8);
        opened.add(id);
    }
}
