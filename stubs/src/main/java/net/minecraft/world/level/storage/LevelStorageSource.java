// Stand-in for Minecraft's LevelStorageSource: the saves folder; each world is a sub-folder holding level.json.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public class LevelStorageSource {
    public static final String LEVEL_FILE = "level.json";
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public Path m_78257_() {
        return baseDir;
    }

    /** The folders of the saves folder that hold a level file. */
    public LevelCandidates m_230833_() {
        if (!Files.isDirectory(baseDir)) return new LevelCandidates(List.of());
        try (Stream<Path> dirs = Files.list(baseDir)) {
            return new LevelCandidates(dirs.filter(d -> Files.isRegularFile(d.resolve(LEVEL_FILE))).sorted().toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads each candidate's summary, most recently played first; an unreadable one is listed as disabled. */
    public CompletableFuture<List<LevelSummary>> m_230813_(LevelCandidates candidates) {
        List<LevelSummary> out = new ArrayList<>();
        for (Path dir : candidates.dirs()) {
            String id = dir.getFileName().toString();
            try {
                JsonObject json = JsonParser.parseString(Files.readString(dir.resolve(LEVEL_FILE), StandardCharsets.UTF_8)).getAsJsonObject();
                out.add(LevelSummary.read(id, json));
            } catch (Exception e) {
                out.add(LevelSummary.disabled(id));
            }
        }
        out.sort(Comparator.comparingLong(LevelSummary::m_78366_).reversed());
        // Already complete; Minecraft reads the summaries off the main thread.
        return CompletableFuture.completedFuture(out);
    }

    public LevelStorageAccess m_78260_(String id) throws IOException {
        return new LevelStorageAccess(baseDir.resolve(id));
    }

    public record LevelCandidates(List<Path> dirs) {}

    /** Access to one world's folder. */
    public static class LevelStorageAccess implements AutoCloseable {
        private final Path dir;

        LevelStorageAccess(Path dir) {
            this.dir = dir;
        }

        /** Deletes the world's folder with all it holds. */
        public void m_78311_() throws IOException {
            if (!Files.exists(dir)) return;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }

        /**
         * Does nothing here; Minecraft's access holds the world's session lock until closed.
         */
        @Override
        public void close() throws IOException {
        }
    }
}
