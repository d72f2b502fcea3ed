// Stand-in for Minecraft's Window: framebuffer size, the GUI scale derived from it, and the title set on it.
package com.mojang.blaze3d.platform;

import net.minecraftforge.fml.loading.ImmediateWindowProvider;

import java.util.Optional;

public class Window {
    private int width;
    private int height;
    private int scale;
    private String title = "";

    public Window(int width, int height) {
        setSize(width, height);
    }

    /** The game's window made as Forge makes it: the early window is handed the game's size and title, then tells the
     *  window its size (kept when it has no window to give). */
    public Window(int width, int height, ImmediateWindowProvider earlyWindow) {
        this(width, height);
        earlyWindow.setupMinecraftWindow(() -> this.width, () -> this.height, () -> title, () -> 0L);
        earlyWindow.positionWindow(Optional.empty(), w -> this.width = w, h -> this.height = h, x -> { }, y -> { });
        setSize(this.width, this.height);
    }

    /** Sets the framebuffer size; the GUI scale is the largest that keeps at least 320x240 GUI pixels. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        int s = 1;
        while (width / (s + 1) >= 320 && height / (s + 1) >= 240) s++;
        this.scale = s;
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }

    public int m_85445_() {
        return (int) Math.ceil(width / (double) scale);
    }

    public int m_85446_() {
        return (int) Math.ceil(height / (double) scale);
    }

    public void m_85422_(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
