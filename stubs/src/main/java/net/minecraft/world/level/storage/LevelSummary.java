// Stand-in for Minecraft's LevelSummary: what the world list shows of a saved world, read from its level.json.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import net.minecraft.world.level.GameType;

public class LevelSummary {
    private final String id;
    private final String name;
    private final long lastPlayed;
    private final GameType gameType;
    private final boolean hardcore;
    private final boolean cheats;
    private final boolean disabled;

    private LevelSummary(String id, String name, long lastPlayed, GameType gameType, boolean hardcore, boolean cheats, boolean disabled) {
        this.id = id;
        this.name = name;
        this.lastPlayed = lastPlayed;
        this.gameType = gameType;
        this.hardcore = hardcore;
        this.cheats = cheats;
        this.disabled = disabled;
    }

    static LevelSummary read(String id, JsonObject json) {
        return new LevelSummary(id, json.get("name").getAsString(), json.get("lastPlayed").getAsLong(),
                GameType.m_46402_(json.get("gameType").getAsString(), GameType.SURVIVAL),
                json.get("hardcore").getAsBoolean(), json.get("allowCommands").getAsBoolean(), false);
    }

    static LevelSummary disabled(String id) {
        return new LevelSummary(id, id, 0L, null, false, false, true);
    }

    public String m_78358_() {
        return id;
    }

    public String m_78361_() {
        return name;
    }

    public long m_78366_() {
        return lastPlayed;
    }

    public GameType m_78367_() {
        return gameType;
    }

    public boolean m_78368_() {
        return hardcore;
    }

    public boolean m_78369_() {
        return cheats;
    }

    public boolean m_164916_() {
        return disabled;
    }
}
