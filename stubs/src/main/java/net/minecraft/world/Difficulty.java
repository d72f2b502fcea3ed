// Stand-in for Minecraft's Difficulty: the four difficulties, by name.
package net.minecraft.world;

import java.util.Locale;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public String m_19048_() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The difficulty of that name, or null. */
    public static Difficulty m_19031_(String name) {
        for (Difficulty d : values()) if (d.m_19048_().equals(name)) return d;
        return null;
    }
}
