/*
 * Shows the container screen for AspectContainerMenu as a 176-by-70 box with no background image
 * and no labels, so only the menu's own slots appear. The constructor fixes the size, m_7856_
 * moves two positions far off, and m_88315_ layers m_280273_, the superclass pass and m_280072_ in
 * that order.
 */
package ru.bravibex.insanemod.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import ru.bravibex.insanemod.inventory.AspectContainerMenu;

public class AspectContainerScreen extends AbstractContainerScreen<AspectContainerMenu> {

    public AspectContainerScreen(AspectContainerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97727_ = 70;
        this.f_97726_ = 176;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Set after super.m_7856_() so these -1000 values are the ones left once the superclass
        // step has run.
        this.f_97729_ = -1000;
        this.f_97731_ = -1000;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // With f_96543_ at 480, i = (480 - 176) / 2 = 152, the left edge that centres the box.
        int i = (this.f_96543_ - this.f_97726_) / 2;
        int j = (this.f_96544_ - this.f_97727_) / 2;
        // Фон не рисуется, слоты рисуют ванильные Slot
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Подписи не рисуем
    }


    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before the superclass pass so its output lies underneath, and m_280072_
        // runs last so its output lies on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
