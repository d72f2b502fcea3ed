package ru.evdador.mineui.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Renders overlay text through Java2D (Noto Sans / system sans)
 * into a dynamic texture, then draws it as a textured quad in the
 * GuiGraphics pose, so strings stay crisp at any GUI scale.
 */
final class OverlayText {
    private static final Map<String, Glyph> CACHE = new ConcurrentHashMap<>();
    private static Font baseFont;

    private OverlayText() {}

    /** Draws {@code text} horizontally centered on {@code centerX} with its top at {@code y}. */
    static void drawCentered(GuiGraphics graphics, String text, int centerX, int y, int argb) {
        if (text == null || text.isBlank()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();
        int guiH = Math.max(1, window.m_85446_());
        int guiW = Math.max(1, window.m_85445_());
        int scaleX = Math.max(1, Math.round((float) window.m_85441_() / guiW));
        int scaleY = Math.max(1, Math.round((float) window.m_85442_() / guiH));
        int uiScale = Math.max(1, Math.min(scaleX, scaleY));
        // Rasterize at no less than 2x so the glyphs stay smooth when scaled down.
        int rasterScale = Math.max(2, uiScale);
        int logicalFontPx = Math.max(8, Math.round(14.0f * guiH / 480.0f));
        int rasterFontPx = logicalFontPx * rasterScale;
        Glyph glyph = CACHE.computeIfAbsent(rasterScale + ":" + rasterFontPx + '\u0000' + text,
                key -> rasterize(text, rasterFontPx));
        if (glyph == null) {
            return;
        }
        int drawW = Math.max(1, Math.round((float) glyph.image.m_84982_() / rasterScale));
        int drawH = Math.max(1, Math.round((float) glyph.image.m_85084_() / rasterScale));
        blit(graphics, glyph.texture, centerX - drawW / 2, y, drawW, drawH, argb);
    }

    private static Glyph rasterize(String text, int fontPx) {
        Font font = font(fontPx);
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D measure = probe.createGraphics();
        measure.setFont(font);
        FontMetrics metrics = measure.getFontMetrics();
        int pad = Math.max(2, fontPx / 7);
        int width = Math.max(1, metrics.stringWidth(text) + pad * 2);
        int height = Math.max(1, metrics.getHeight() + pad);
        measure.dispose();

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setFont(font);
        g.setColor(Color.WHITE);
        g.drawString(text, pad, pad + metrics.getAscent());
        g.dispose();

        NativeImage nativeImage = new NativeImage(width, height, true);
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                nativeImage.m_84988_(px, py, argbToAbgr(image.getRGB(px, py)));
            }
        }
        DynamicTexture texture = new DynamicTexture(nativeImage);
        texture.m_117960_(true, false);
        return new Glyph(nativeImage, texture);
    }

    private static Font font(int size) {
        if (baseFont != null) {
            return baseFont.deriveFont(Font.PLAIN, size);
        }
        String[] names = {"Noto Sans", "DejaVu Sans", "Liberation Sans", "FreeSans", "SansSerif"};
        for (String name : names) {
            Font candidate = new Font(name, Font.PLAIN, size);
            if (candidate.canDisplay('Ж') && candidate.canDisplay('A')) {
                baseFont = candidate;
                return candidate;
            }
        }
        baseFont = new Font(Font.SANS_SERIF, Font.PLAIN, size);
        return baseFont;
    }

    /** ARGB (as read from BufferedImage) → ABGR (NativeImage byte order). */
    private static int argbToAbgr(int argb) {
        int a = argb >>> 24 & 0xFF;
        int r = argb >>> 16 & 0xFF;
        int g = argb >>> 8 & 0xFF;
        int b = argb & 0xFF;
        return a << 24 | b << 16 | g << 8 | r;
    }

    private static void blit(GuiGraphics graphics, DynamicTexture texture, int x, int y, int w, int h, int argb) {
        int a = Mth.m_14045_(argb >>> 24 & 0xFF, 0, 255);
        if (a <= 0) {
            return;
        }
        int r = argb >>> 16 & 0xFF;
        int g = argb >>> 8 & 0xFF;
        int b = argb & 0xFF;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, texture.m_117963_());
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        buffer.m_252986_(matrix, x, y + h, 0).m_7421_(0, 1).m_6122_(r, g, b, a).m_5752_();
        buffer.m_252986_(matrix, x + w, y + h, 0).m_7421_(1, 1).m_6122_(r, g, b, a).m_5752_();
        buffer.m_252986_(matrix, x + w, y, 0).m_7421_(1, 0).m_6122_(r, g, b, a).m_5752_();
        buffer.m_252986_(matrix, x, y, 0).m_7421_(0, 0).m_6122_(r, g, b, a).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    private record Glyph(NativeImage image, DynamicTexture texture) {}
}
