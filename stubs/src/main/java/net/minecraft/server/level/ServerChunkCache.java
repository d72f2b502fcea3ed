// Stand-in for Minecraft's ServerChunkCache: here only the way to the level's light engine.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ServerChunkCache {
    private final Level level;

    public ServerChunkCache(Level level) {
        this.level = level;
    }

    public LevelLightEngine m_7827_() {
        return level.m_5518_();
    }
}
