// Stand-in for Minecraft's Screen: title, client and GUI size set on init, input and lifecycle hooks that screens override.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Called when the screen is opened or the window resized: takes the client and GUI size, then init. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_6574_(Minecraft minecraft, int width, int height) {
        m_6575_(minecraft, width, height);
    }

    public void m_86600_() {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
    }

    /** The plain menu background. */
    public void m_280273_(GuiGraphics graphics) {
        // Solid black in this stub; Minecraft draws a dark gradient over the world in game and the
        // menu background otherwise.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF000000);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    public void m_94757_(double mouseX, double mouseY) {
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** Escape closes the screen when it allows it. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** Called when another screen takes this one's place. */
    public void m_7861_() {
    }

    public boolean m_7043_() {
        return true;
    }

    public boolean m_6913_() {
        return true;
    }
}
