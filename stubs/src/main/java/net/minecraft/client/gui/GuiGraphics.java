// Stand-in for Minecraft's GuiGraphics: records each fill, gradient, text, texture blit and item, with its pose stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** One draw: its kind (fill, gradient, text, blit, item), rectangle, colour (gradients: the top one) and text or texture. */
    public record Draw(String kind, int x0, int y0, int x1, int y1, int color, String what) {}

    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private float[] color = {1f, 1f, 1f, 1f};

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x0, int y0, int x1, int y1, int color) {
        // Corners stay as given; Minecraft's fill swaps them into order.
        draws.add(new Draw("fill", x0, y0, x1, y1, color, null));
    }

    public void m_280024_(int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {
        draws.add(new Draw("gradient", x0, y0, x1, y1, colorTop, Integer.toHexString(colorBottom)));
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        draws.add(new Draw("text", centerX, y, centerX, y + font.f_92710_, color, text.getString()));
    }

    public void m_280246_(float r, float g, float b, float a) {
        // Stored, but no recorded draw uses it.
        color = new float[]{r, g, b, a};
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) {
        // UV and texture sizes are ignored; only rectangle and texture are kept.
        draws.add(new Draw("blit", x, y, x + w, y + h, 0, texture.toString()));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        draws.add(new Draw("item", x, y, x + 16, y + 16, 0, stack.m_41720_().toString()));
    }

    public List<Draw> of(String kind) {
        return draws.stream().filter(d -> d.kind().equals(kind)).toList();
    }
}
