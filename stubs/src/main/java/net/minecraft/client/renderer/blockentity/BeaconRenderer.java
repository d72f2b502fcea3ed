// Stand-in for Minecraft's BeaconRenderer: draws a beacon beam.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public class BeaconRenderer {
    public static void m_112184_(PoseStack poseStack, MultiBufferSource buffers, ResourceLocation texture, float partialTick,
                                 float textureScale, long gameTime, int yOffset, int height, float[] colors, float beamRadius, float glowRadius) {
    }
}
