// Stand-in for Minecraft's Registries: the registry keys (here the world presets').
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class Registries {
    public static final ResourceKey<Registry<WorldPreset>> f_256729_ = ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/world_preset"));
}
