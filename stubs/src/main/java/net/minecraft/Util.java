// Stand-in for Minecraft's Util: the millisecond clock and the platform, whose opened URIs are recorded.
package net.minecraft;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Util {
    private static final OS PLATFORM = new OS();

    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }

    public static OS m_137581_() {
        return PLATFORM;
    }

    /** The operating system, which opens URIs in the user's browser; here each one is recorded. */
    public static class OS {
        public final List<URI> opened = new CopyOnWriteArrayList<>();

        public void m_137648_(URI uri) {
            opened.add(uri);
        }
    }
}
