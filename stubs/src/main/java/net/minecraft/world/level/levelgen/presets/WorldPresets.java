// Stand-in for Minecraft's WorldPresets: the world type keys, and the normal world's dimensions.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.WorldDimensions;

import java.util.List;

public class WorldPresets {
    public static final ResourceKey<WorldPreset> f_226437_ = key("normal");
    public static final ResourceKey<WorldPreset> f_226438_ = key("flat");
    public static final ResourceKey<WorldPreset> f_226439_ = key("large_biomes");
    public static final ResourceKey<WorldPreset> f_226440_ = key("amplified");
    /**
     * Minecraft's class has no such list and has more preset keys, such as single biome and debug.
     */
    public static final List<ResourceKey<WorldPreset>> ALL = List.of(f_226437_, f_226438_, f_226439_, f_226440_);

    private static ResourceKey<WorldPreset> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256729_, new ResourceLocation("minecraft", name));
    }

    public static WorldDimensions m_246552_(RegistryAccess access) {
        return access.m_175515_(Registries.f_256729_).m_203636_(f_226437_).orElseThrow().m_203334_().m_247748_();
    }
}
