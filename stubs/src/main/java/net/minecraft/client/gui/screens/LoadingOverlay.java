// Stand-in for Minecraft's LoadingOverlay: shows a reload's progress; when it is done, reports to onFinish and removes itself.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.packs.resources.ReloadInstance;

import java.util.Optional;
import java.util.function.Consumer;

public class LoadingOverlay extends Overlay {
    private final Minecraft minecraft;
    private final ReloadInstance reload;
    private final Consumer<Optional<Throwable>> onFinish;

    public LoadingOverlay(Minecraft minecraft, ReloadInstance reload, Consumer<Optional<Throwable>> onFinish, boolean fadeIn) {
        this.minecraft = minecraft;
        this.reload = reload;
        // fadeIn is ignored; nothing fades here.
        this.onFinish = onFinish;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int w = minecraft.m_91268_().m_85445_();
        int h = minecraft.m_91268_().m_85446_();
        graphics.m_280509_(0, 0, w, h, 0xFFEF323D);
        graphics.m_280509_(w / 4, h / 2, w / 4 + Math.round(w / 2f * reload.m_7750_()), h / 2 + 4, 0xFFFFFFFF);
        if (reload.m_7746_()) {
            // Removed at once, before onFinish; Minecraft reports first and removes it after
            // fading out.
            minecraft.m_91150_(null);
            try {
                reload.m_7748_();
                onFinish.accept(Optional.empty());
            } catch (Throwable t) {
                onFinish.accept(Optional.of(t));
            }
        }
    }
}
