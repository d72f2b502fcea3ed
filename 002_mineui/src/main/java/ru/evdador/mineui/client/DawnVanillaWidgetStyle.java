/*
 * Holds the Dawn colour palette and the static routines that paint frames with GuiGraphics.
 * Buttons choose fill colours from their active and hover state, then delegate to drawBevelRect.
 * The slider track is drawn as a button with a handle laid over it. Label centring and a
 * standalone panel outline complete the set. Shapes are built by stacking filled rectangles, so
 * later calls overwrite earlier ones and the order of each sequence matters.
 */
package ru.evdador.mineui.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Dawn menu widgets (Dawn dark frame) for vanilla option screens:
 * buttons, sliders, and settings-panel chrome drawn with vanilla GuiGraphics.
 */
public final class DawnVanillaWidgetStyle {
    /**
     * Public text colours that callers such as DawnSliderStyle use to pick a label colour by
     * state. Every colour here is opaque ARGB with a 0xFF alpha byte.
     */
    public static final int TEXT          = 0xFFE0E0E0;
    public static final int TEXT_HOVER    = 0xFFFFFFA0;
    public static final int TEXT_DISABLED = 0xFFA0A0A0;

    /**
     * Frame palette kept private; only the drawing methods below use it.
     */
    private static final int BORDER_OUTER = 0xFF000000;
    private static final int BORDER_LIGHT = 0xFF9A9A9A;
    private static final int BORDER_DARK  = 0xFF2A2A2A;
    private static final int FILL_TOP     = 0xFF8D8D8D;
    private static final int FILL_BOTTOM  = 0xFF5D5D5D;
    private static final int FILL_TOP_HOVER    = 0xFF9A9A9A;
    private static final int FILL_BOTTOM_HOVER = 0xFF686868;
    private static final int FILL_DISABLED     = 0xFF505050;
    private static final int HANDLE       = 0xFFBBBBBB;
    private static final int HANDLE_HOVER = 0xFFD8D8D8;

    private DawnVanillaWidgetStyle() {}

    /**
     * The disabled case returns first, so hover is ignored for inactive buttons. Every call passes
     * pressed=false, so the light edge is always top-left here.
     */
    public static void drawButton(GuiGraphics g, int x, int y, int w, int h, boolean hovered, boolean active) {
        if (!active) {
            drawBevelRect(g, x, y, w, h, false, FILL_DISABLED, FILL_DISABLED);
            return;
        }
        if (hovered) {
            drawBevelRect(g, x, y, w, h, false, FILL_TOP_HOVER, FILL_BOTTOM_HOVER);
        } else {
            drawBevelRect(g, x, y, w, h, false, FILL_TOP, FILL_BOTTOM);
        }
    }

    public static void drawSliderTrack(
            GuiGraphics g,
            int x, int y, int w, int h,
            boolean hovered,
            boolean active,
            double value
    ) {
        drawButton(g, x, y, w, h, hovered, active);
        // Inactive sliders get only the flat disabled frame and no handle.
        if (!active) {
            return;
        }
        // Handle width is an eighth of the width, clamped to the range 4 to 8. For w=200 that is
        // 25, clamped to 8. For w=40 it is 5. For w=20 it is 2, raised to 4.
        int hw = Math.min(8, Math.max(4, w / 8));
        int inset = 2;
        int ix0 = x + inset;
        int ix1 = x + w - inset;
        int iy0 = y + inset;
        int iy1 = y + h - inset;
        // Travel is the inner span minus the handle width. With x=0, w=200 and hw=8: ix0=2,
        // ix1=198, and travel=196-8=188. A value of 0.5 gives hx=2+94=96, and a value of 1 gives
        // hx=190, whose handle ends exactly at ix1. The floor of 1 keeps travel positive when the
        // track is narrower than the handle.
        int travel = Math.max(1, (ix1 - ix0) - hw);
        int hx = ix0 + (int) Math.round(value * travel);
        int handle = hovered ? HANDLE_HOVER : HANDLE;
        g.m_280509_(hx, iy0, hx + hw, iy1, handle);
        // One-pixel light left and dark right edges are painted over the handle fill, after it, so
        // they stay visible.
        g.m_280509_(hx, iy0, hx + 1, iy1, BORDER_LIGHT);
        g.m_280509_(hx + hw - 1, iy0, hx + hw, iy1, BORDER_DARK);
    }

    public static void drawCenteredLabel(
            GuiGraphics g, Font font, Component text, int x, int y, int w, int h, int color
    ) {
        // 9 is the vanilla font line height
        int ty = y + (h - 9) / 2;
        // Integer division rounds the offset down: h=20 gives ty=y+5. The text is centred on
        // x+w/2.
        g.m_280653_(font, text, x + w / 2, ty, color);
    }

    /**
     * The outline is built in layers. The full area is filled black. A dark fill inset by 1 leaves
     * a one-pixel black rim. Then light top and left lines and dark bottom and right lines are
     * drawn at inset 2.
     */
    public static void drawBevelOutline(GuiGraphics g, int x0, int y0, int x1, int y1) {
        g.m_280509_(x0, y0, x1, y1, BORDER_OUTER);
        g.m_280509_(x0 + 1, y0 + 1, x1 - 1, y1 - 1, BORDER_DARK);
        g.m_280509_(x0 + 2, y0 + 2, x1 - 2, y0 + 3, BORDER_LIGHT);
        g.m_280509_(x0 + 2, y0 + 2, x0 + 3, y1 - 2, BORDER_LIGHT);
        g.m_280509_(x0 + 2, y1 - 3, x1 - 2, y1 - 2, BORDER_DARK);
        g.m_280509_(x1 - 3, y0 + 2, x1 - 2, y1 - 2, BORDER_DARK);
    }

    /**
     * Fills the whole area black, then paints the inner area inset by 2 pixels on each side. When
     * w or h is 4 or less, the inner size is not positive, so only the black block is drawn.
     */
    private static void drawBevelRect(GuiGraphics g, int x, int y, int w, int h, boolean pressed, int top, int bottom) {
        g.m_280509_(x, y, x + w, y + h, BORDER_OUTER);
        int fx = x + 2;
        int fy = y + 2;
        int fw = w - 4;
        int fh = h - 4;
        if (fw <= 0 || fh <= 0) {
            return;
        }
        // The inner area takes the top and bottom colours, swapped when pressed.
        g.m_280024_(fx, fy, fx + fw, fy + fh, pressed ? bottom : top, pressed ? top : bottom);
        // A raised look uses light top and left edges with dark bottom and right edges. The
        // pressed branch reverses them.
        if (!pressed) {
            g.m_280509_(fx, fy, fx + fw, fy + 1, BORDER_LIGHT);
            g.m_280509_(fx, fy, fx + 1, fy + fh, BORDER_LIGHT);
            g.m_280509_(fx, fy + fh - 1, fx + fw, fy + fh, BORDER_DARK);
            g.m_280509_(fx + fw - 1, fy, fx + fw, fy + fh, BORDER_DARK);
        } else {
            g.m_280509_(fx, fy, fx + fw, fy + 1, BORDER_DARK);
            g.m_280509_(fx, fy, fx + 1, fy + fh, BORDER_DARK);
            g.m_280509_(fx, fy + fh - 1, fx + fw, fy + fh, BORDER_LIGHT);
            g.m_280509_(fx + fw - 1, fy, fx + fw, fy + fh, BORDER_LIGHT);
        }
    }
}
