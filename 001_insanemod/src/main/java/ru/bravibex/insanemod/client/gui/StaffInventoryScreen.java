/*
 * Shows the staff's container screen as a 176-by-60 box with no labels, drawing a translucent
 * 18-pixel frame behind whichever of the two staff slots StaffItem reports as active. Each
 * background pass reads the staff from the menu through getStaff, asks StaffItem.getActiveSlot for
 * the index, and picks gold for SLOT_CREATOR and red otherwise. Setup and draw order match the
 * aspect screen.
 */
package ru.bravibex.insanemod.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import ru.bravibex.insanemod.inventory.StaffInventoryMenu;
import ru.bravibex.insanemod.item.StaffItem;

public class StaffInventoryScreen extends AbstractContainerScreen<StaffInventoryMenu> {


    public StaffInventoryScreen(StaffInventoryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97727_ = 60;
        this.f_97726_ = 176;
    }
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Assigned after super.m_7856_() so these -1000 values are the ones left standing once the
        // superclass step finishes.
        this.f_97729_ = -1000;
        this.f_97731_ = -1000;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        int i = (this.f_96543_ - this.f_97726_) / 2;
        int j = (this.f_96544_ - this.f_97727_) / 2;

        // Подсветка активного слота (A=0 или B=1)
        ItemStack staff = this.f_97732_.getStaff();
        int active = StaffItem.getActiveSlot(staff);
        // Any index below zero, or at or above ACTIVE_STATES, draws no frame at all.
        if (active >= 0 && active < StaffItem.ACTIVE_STATES) {
            // Slots sit 36 apart from i + 62, and the frame starts one pixel left and up so its
            // 18-pixel span rings a 16-pixel slot: active 0 gives x = i + 61, active 1 gives x = i
            // + 97, and y is always j + 29.
            int slotX = i + 62 + active * (16 + 20) - 1; // рамка чуть больше слота
            int slotY = j + 30 - 1;
            // Only SLOT_CREATOR gets gold; every other in-range index is red.
            int color = active == StaffItem.SLOT_CREATOR ? 0x80FFD700 : 0x80FF4444; // A = gold, B = red
            guiGraphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, color);
        }
    }
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // пусто: заголовки не рисуем
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ is drawn first, the superclass pass in between, and m_280072_ last on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
