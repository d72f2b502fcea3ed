// Stand-in for Minecraft's WorldOptions: a new world's seed, structures and bonus chest.
package net.minecraft.world.level.levelgen;

import java.util.OptionalLong;
import java.util.concurrent.ThreadLocalRandom;

public record WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
    public static long m_255240_() {
        return ThreadLocalRandom.current().nextLong();
    }

    /** A number is its own seed; other text seeds by its hash; blank text gives none. */
    public static OptionalLong m_261063_(String text) {
        String s = text.trim();
        if (s.isEmpty()) return OptionalLong.empty();
        try {
            return OptionalLong.of(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return OptionalLong.of(s.hashCode());
        }
    }
}
