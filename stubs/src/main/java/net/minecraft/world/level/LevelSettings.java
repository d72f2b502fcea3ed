// Stand-in for Minecraft's LevelSettings: a new world's name, mode, hardcore, difficulty, cheats, rules and data.
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

public record LevelSettings(String levelName, GameType gameType, boolean hardcore, Difficulty difficulty,
                            boolean allowCommands, GameRules gameRules, WorldDataConfiguration dataConfiguration) {
}
