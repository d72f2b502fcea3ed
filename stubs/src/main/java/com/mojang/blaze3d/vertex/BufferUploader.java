// Stand-in for Minecraft's BufferUploader: draws an ended buffer with the current shader and texture; the last draw and a count are recorded.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class BufferUploader {
    /** A draw: the texture bound on unit 0, the shader's name and the vertices. */
    public record Draw(int texture, String shader, BufferBuilder.RenderedBuffer buffer) {}

    private static volatile Draw last;
    private static volatile int count;

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        last = new Draw(RenderSystem.getShaderTexture(0), RenderSystem.getShader() == null ? null : RenderSystem.getShader().getName(), buffer);
        count++;
    }

    public static Draw last() {
        return last;
    }

    public static int count() {
        return count;
    }
}
