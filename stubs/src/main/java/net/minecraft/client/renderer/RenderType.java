// Stand-in for Minecraft's RenderType: how vertices are drawn, with a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType m_110460_(ResourceLocation texture, boolean translucent) {
        return new RenderType(translucent ? "beacon_beam_translucent" : "beacon_beam", texture);
    }
}
