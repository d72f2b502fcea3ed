// Stand-in for Minecraft's FileUtil: a free file name in a folder.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileUtil {
    /** The name itself if free, else the name with " (2)", " (3)"… appended. */
    public static String m_133730_(Path dir, String name, String suffix) throws IOException {
        String candidate = name;
        for (int i = 2; Files.exists(dir.resolve(candidate + suffix)); i++) {
            candidate = name + " (" + i + ")";
        }
        return candidate;
    }
}
