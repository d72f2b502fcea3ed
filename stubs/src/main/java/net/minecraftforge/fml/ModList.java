// Stand-in for Forge's ModList: the mods the stand-in ModLoader found, by mod id.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModFileInfo;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, Path> files = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * Forge's ModList has no public add; here ModLoader fills it.
     */
    public void add(String modId, Path root) {
        files.put(modId, root);
    }

    public boolean isLoaded(String modId) {
        return files.containsKey(modId);
    }

    public IModFileInfo getModFileById(String modId) {
        Path root = files.get(modId);
        return root == null ? null : () -> () -> root;
    }
}
