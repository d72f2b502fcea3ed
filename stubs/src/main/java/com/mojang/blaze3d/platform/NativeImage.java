// Stand-in for Minecraft's NativeImage: an image's pixels in memory (ABGR ints), read from PNG with ImageIO.
package com.mojang.blaze3d.platform;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    /**
     * The clear flag is ignored, since Java arrays start zeroed; Minecraft's NativeImage zeroes
     * its native memory only when clear is true.
     */
    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not an image");
        NativeImage out = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < out.height; y++) {
            for (int x = 0; x < out.width; x++) {
                int argb = image.getRGB(x, y);
                out.m_84988_(x, y, (argb & 0xFF00FF00) | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16);
            }
        }
        return out;
    }

    public int m_84982_() {
        return width;
    }

    public int m_85084_() {
        return height;
    }

    public void m_84988_(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    public int m_84985_(int x, int y) {
        return pixels[y * width + x];
    }
}
