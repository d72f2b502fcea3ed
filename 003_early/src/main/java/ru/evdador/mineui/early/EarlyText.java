package ru.evdador.mineui.early;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.fml.earlydisplay.ElementShader;
import net.minecraftforge.fml.earlydisplay.QuadHelper;
import net.minecraftforge.fml.earlydisplay.RenderElement;
import net.minecraftforge.fml.earlydisplay.SimpleBufferBuilder;

import org.lwjgl.opengl.GL32C;
import org.lwjgl.system.MemoryUtil;

/**
 * Text for the loading screen: rasterized with AWT into a cached texture and drawn
 * as a single quad tinted by the vertex color.
 */
final class EarlyText {

    private record Glyph(int texture, int width, int height) {}

    private static final Map<String, Glyph> CACHE = new ConcurrentHashMap<>();

    private static Font baseFont;

    private EarlyText() {
    }

    static void drawCentered(SimpleBufferBuilder buffer, RenderElement.DisplayContext ctx, String text, float centerX, float y, int argb) {
        if (text == null || text.isBlank()) {
            return;
        }
        // Supersample at framebuffer resolution so text stays crisp in pixels on HiDPI.
        int fbScale = Math.max(1, ctx.scale());
        int rasterScale = Math.max(2, fbScale);
        int logicalFontPx = Math.max(8, Math.round(14f * ctx.scaledHeight() / 480f));
        int rasterFontPx = logicalFontPx * rasterScale;
        String cacheKey = rasterScale + ":" + rasterFontPx + "\u0000" + text;
        Glyph glyph = CACHE.computeIfAbsent(cacheKey, key -> rasterize(text, rasterFontPx));
        if (glyph == null) {
            return;
        }

        float drawW = Math.max(1f, (float) glyph.width / rasterScale);
        float drawH = Math.max(1f, (float) glyph.height / rasterScale);
        float drawX0 = centerX - drawW * 0.5f;
        float drawX1 = drawX0 + drawW;
        float drawY0 = y;
        float drawY1 = y + drawH;

        GL32C.glActiveTexture(GL32C.GL_TEXTURE8);
        GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, glyph.texture);
        ctx.elementShader().updateTextureUniform(8);
        ctx.elementShader().updateRenderTypeUniform(ElementShader.RenderType.TEXTURE);
        buffer.begin(SimpleBufferBuilder.Format.POS_TEX_COLOR, SimpleBufferBuilder.Mode.QUADS);
        QuadHelper.loadQuad(buffer, drawX0, drawX1, drawY0, drawY1, 0f, 1f, 0f, 1f, argb);
        buffer.draw();
    }

    private static Glyph rasterize(String text, int fontPx) {
        Font font = font(fontPx);
        BufferedImage measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g0 = measure.createGraphics();
        g0.setFont(font);
        FontMetrics glyphMetrics = g0.getFontMetrics();
        int pad = Math.max(2, fontPx / 7);
        int width = Math.max(1, glyphMetrics.stringWidth(text) + pad * 2);
        int height = Math.max(1, glyphMetrics.getHeight() + pad);
        g0.dispose();

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setFont(font);
        // Only coverage (alpha); the shader tints by vertex color.
        g.setColor(Color.WHITE);
        g.drawString(text, pad, pad + glyphMetrics.getAscent());
        g.dispose();

        int tex = upload(image);
        return tex == 0 ? null : new Glyph(tex, width, height);
    }

    private static int upload(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer buffer = MemoryUtil.memAlloc(width * height * 4);
        try {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = image.getRGB(x, y);
                    buffer.put((byte) ((argb >> 16) & 0xFF)); // R
                    buffer.put((byte) ((argb >> 8) & 0xFF)); // G
                    buffer.put((byte) (argb & 0xFF)); // B
                    buffer.put((byte) ((argb >> 24) & 0xFF)); // A
                }
            }
            buffer.flip();

            int tex = GL32C.glGenTextures();
            GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, tex);
            GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MIN_FILTER, GL32C.GL_LINEAR);
            GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MAG_FILTER, GL32C.GL_LINEAR);
            GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL32C.GL_RGBA, width, height, 0, GL32C.GL_RGBA, GL32C.GL_UNSIGNED_BYTE, buffer);
            return tex;
        } finally {
            MemoryUtil.memFree(buffer);
        }
    }

    private static Font font(int size) {
        if (baseFont != null) {
            return baseFont.deriveFont(Font.PLAIN, size);
        }
        // Prefer fonts that can show both Latin and Cyrillic.
        String[] candidates = {
            "Noto Sans", "DejaVu Sans", "Liberation Sans", "FreeSans", "SansSerif"
        };
        for (String name : candidates) {
            Font font = new Font(name, Font.PLAIN, size);
            if (font.canDisplay('Ж') && font.canDisplay('A')) {
                baseFont = font;
                return baseFont;
            }
        }
        baseFont = new Font(Font.SANS_SERIF, Font.PLAIN, size);
        return baseFont;
    }
}
