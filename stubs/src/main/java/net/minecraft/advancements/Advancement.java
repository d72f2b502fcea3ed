// Stand-in for Minecraft's Advancement: an advancement by its id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation m_138327_) {
}
