// Stand-in for Minecraft's DimensionDataStorage: a level's saved data by name, read from its data folder on first use
// and written back there when the level saves.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** The data under the name: read through load from its file when there is one, else made by create. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = file(n);
            if (!Files.isRegularFile(file)) return create.get();
            // Reads the file uncompressed, while Minecraft's data files are gzip-compressed.
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                return load.apply(((CompoundTag) Tag.read(in.readByte(), in)).m_128469_("data"));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file, e);
            }
        });
    }

    /** Writes each data changed since it was read or last written, under "data" in its file. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.dirty) return;
            CompoundTag root = new CompoundTag();
            // Only "data" is written; Minecraft also writes a DataVersion beside it.
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            Path file = file(name);
            try {
                Files.createDirectories(dataFolder);
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                    out.writeByte(root.getId());
                    root.write(out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not write " + file, e);
            }
            data.dirty = false;
        });
    }

    private Path file(String name) {
        return dataFolder.resolve(name + ".dat");
    }
}
