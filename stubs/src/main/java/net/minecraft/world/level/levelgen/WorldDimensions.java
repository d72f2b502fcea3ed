// Stand-in for Minecraft's WorldDimensions: a world's dimensions, here named by the preset that made them.
package net.minecraft.world.level.levelgen;

import net.minecraft.resources.ResourceLocation;

public record WorldDimensions(ResourceLocation preset) {
}
