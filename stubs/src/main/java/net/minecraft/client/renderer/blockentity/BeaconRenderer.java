// Stand-in for Minecraft's BeaconRenderer: draws a beacon beam, a coloured column and its fainter, wider glow.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class BeaconRenderer {
    /** The beam rises from yOffset for height blocks, centred on the block; textureScale, partialTick and gameTime only move its texture. */
    public static void m_112184_(PoseStack poseStack, MultiBufferSource buffers, ResourceLocation texture, float partialTick,
                                 float textureScale, long gameTime, int yOffset, int height, float[] colors, float beamRadius, float glowRadius) {
        // This stub ignores partialTick, textureScale and gameTime; Minecraft also turns the inner
        // beam with the game time.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        column(buffers.getBuffer(RenderType.m_110460_(texture, false)), pose, beamRadius, yOffset, yOffset + height, colors, 1.0F);
        column(buffers.getBuffer(RenderType.m_110460_(texture, true)), pose, glowRadius, yOffset, yOffset + height, colors, 0.125F);
    }

    /** The four sides of a square column around the block's centre, one quad each. */
    private static void column(VertexConsumer out, Matrix4f pose, float radius, float y0, float y1, float[] c, float alpha) {
        float[][] corners = {{-radius, -radius}, {radius, -radius}, {radius, radius}, {-radius, radius}};
        for (int i = 0; i < 4; i++) {
            float[] a = corners[i];
            float[] b = corners[(i + 1) % 4];
            out.vertex(pose, 0.5F + a[0], y1, 0.5F + a[1], c[0], c[1], c[2], alpha);
            out.vertex(pose, 0.5F + a[0], y0, 0.5F + a[1], c[0], c[1], c[2], alpha);
            out.vertex(pose, 0.5F + b[0], y0, 0.5F + b[1], c[0], c[1], c[2], alpha);
            out.vertex(pose, 0.5F + b[0], y1, 0.5F + b[1], c[0], c[1], c[2], alpha);
        }
    }
}
