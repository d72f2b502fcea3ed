// Stand-in for Minecraft's DynamicTexture: a texture made from an image in memory, with its own texture id.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids here count up from 1; Minecraft takes them from OpenGL.
 */
public class DynamicTexture {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final NativeImage pixels;
    private final int id = NEXT_ID.getAndIncrement();
    private boolean blur;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    public int m_117963_() {
        return id;
    }

    public void m_117960_(boolean blur, boolean mipmap) {
        this.blur = blur;
    }

    public NativeImage m_117991_() {
        return pixels;
    }
}
