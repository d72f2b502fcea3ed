// Stand-in for Minecraft's WorldPreset: a world type that makes a world's dimensions.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class WorldPreset {
    private final ResourceLocation id;

    public WorldPreset(ResourceLocation id) {
        this.id = id;
    }

    public WorldDimensions m_247748_() {
        return new WorldDimensions(id);
    }
}
