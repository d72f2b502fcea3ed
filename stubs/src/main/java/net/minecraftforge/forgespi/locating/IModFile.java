// Stand-in for Forge's IModFile: a mod's jar or classes folder.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path getFilePath();
}
