// Stand-in for Minecraft's GameType: the game modes, by name.
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String m_46405_() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static GameType m_46402_(String name, GameType fallback) {
        for (GameType t : values()) if (t.m_46405_().equals(name)) return t;
        return fallback;
    }
}
