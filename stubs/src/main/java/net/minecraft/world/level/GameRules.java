// Stand-in for Minecraft's GameRules: a new world's rules (the defaults; none is read here).
package net.minecraft.world.level;

public class GameRules {
}
