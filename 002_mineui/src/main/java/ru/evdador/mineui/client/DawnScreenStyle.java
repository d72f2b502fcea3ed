/*
 * Static drawing helpers for restyled screens. renderBackground layers a cover-fitted panorama
 * image, a two-part vertical shade and an edge vignette. renderInGameBackground uses a dark
 * vertical gradient plus the same vignette instead of the image. renderListPanel fills a
 * translucent black box and outlines it with the shared bevel.
 */
package ru.evdador.mineui.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import ru.evdador.mineui.MineUiMod;

public final class DawnScreenStyle {

    private static final ResourceLocation PANORAMA = new ResourceLocation(MineUiMod.MODID, "textures/gui/vanilla_panorama.png");

    private DawnScreenStyle() {}

    public static void renderBackground(GuiGraphics graphics, int width, int height) {
        blitCover(graphics, width, height);
        renderShade(graphics, width, height);
        renderVignette(graphics, width, height);
    }

    public static void renderInGameBackground(GuiGraphics graphics, int width, int height) {
        graphics.m_280024_(0, 0, width, height, 0xC0081018, 0xD0101818);
        renderVignette(graphics, width, height);
    }

    public static void renderListPanel(GuiGraphics graphics, int x0, int y0, int x1, int y1) {
        graphics.m_280509_(x0, y0, x1, y1, 0xA0000000);
        DawnVanillaWidgetStyle.drawBevelOutline(graphics, x0, y0, x1, y1);
    }

    private static void blitCover(GuiGraphics graphics, int width, int height) {
        final int texWidth = 1920;
        final int texHeight = 1080;

        // Cover fit takes the larger axis ratio so the image fills both dimensions, plus 3%
        // overscan; a 1280x720 window gives about 0.687, a 1318x742 draw placed at (-19, -11).
        float scale = Math.max((float) width / texWidth, (float) height / texHeight) * 1.03f;

        int drawWidth = Math.round(texWidth * scale);
        int drawHeight = Math.round(texHeight * scale);
        int drawX = (width - drawWidth) / 2;
        int drawY = (height - drawHeight) / 2;

        // The draw rectangle is clipped to the screen, and the UVs below map the visible part back
        // to texture pixels, so only the on-screen slice is sampled.
        int x0 = Math.max(0, drawX);
        int y0 = Math.max(0, drawY);
        int x1 = Math.min(width, drawX + drawWidth);
        int y1 = Math.min(height, drawY + drawHeight);
        // Nothing is drawn when the clipped area is empty, e.g. for a zero-sized window.
        if (x0 >= x1 || y0 >= y1) {
            return;
        }

        float u0 = (float) (x0 - drawX) / drawWidth * texWidth;
        float v0 = (float) (y0 - drawY) / drawHeight * texHeight;
        float u1 = (float) (x1 - drawX) / drawWidth * texWidth;
        float v1 = (float) (y1 - drawY) / drawHeight * texHeight;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The tint is set to opaque white before and after the blit so earlier state does not
        // colour it and no tint carries over.
        graphics.m_280246_(1f, 1f, 1f, 1f);
        graphics.m_280411_(PANORAMA, x0, y0, x1 - x0, y1 - y0, u0, v0, Math.round(u1 - u0), Math.round(v1 - v0), texWidth, texHeight);
        graphics.m_280246_(1f, 1f, 1f, 1f);
    }

    private static void renderShade(GuiGraphics graphics, int width, int height) {
        // The split is at half height but at least 1, so the upper gradient keeps some height in
        // tiny windows.
        int mid = Math.max(1, height / 2);
        graphics.m_280024_(0, 0, width, mid, 0x14081020, 0x08081018);
        graphics.m_280024_(0, mid, width, height, 0x08081018, 0x52000000);
    }

    private static void renderVignette(GuiGraphics graphics, int width, int height) {
        // Top and bottom bands are a tenth of the height but at least 24 pixels; side bands are a
        // fourteenth of the width but at least 16.
        int edge = Math.max(24, height / 10);
        graphics.m_280024_(0, 0, width, edge, 0x50000000, 0x00000000);
        graphics.m_280024_(0, height - edge, width, height, 0x00000000, 0x50000000);

        int side = Math.max(16, width / 14);
        fillHorizontalGradient(graphics, 0, 0, side, height, 0x40000000, 0x00000000);
        fillHorizontalGradient(graphics, width - side, 0, width, height, 0x00000000, 0x40000000);
    }

    /**
     * Draws the gradient as one-pixel columns, with t running from 0 to 1 so the first and last
     * columns match the end colours exactly. An empty span draws nothing, and a single column
     * takes the left colour.
     */
    private static void fillHorizontalGradient(GuiGraphics graphics, int x0, int y0, int x1, int y1, int colorLeft, int colorRight) {
        int span = x1 - x0;
        if (span <= 0) {
            return;
        }
        if (span == 1) {
            graphics.m_280509_(x0, y0, x1, y1, colorLeft);
            return;
        }
        for (int x = 0; x < span; x++) {
            float t = x / (float) (span - 1);
            graphics.m_280509_(x0 + x, y0, x0 + x + 1, y1, lerpColor(colorLeft, colorRight, t));
        }
    }

    /**
     * Interpolates each channel separately with truncation; 0x40000000 to 0 at t=0.5 gives alpha
     * 32. Masking after each signed shift keeps channels within 0..255.
     */
    private static int lerpColor(int from, int to, float t) {
        int fromA = (from >> 24) & 0xFF;
        int fromR = (from >> 16) & 0xFF;
        int fromG = (from >> 8) & 0xFF;
        int fromB = from & 0xFF;

        int toA = (to >> 24) & 0xFF;
        int toR = (to >> 16) & 0xFF;
        int toG = (to >> 8) & 0xFF;
        int toB = to & 0xFF;

        int a = (int) (fromA + (toA - fromA) * t);
        int r = (int) (fromR + (toR - fromR) * t);
        int g = (int) (fromG + (toG - fromG) * t);
        int b = (int) (fromB + (toB - fromB) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
