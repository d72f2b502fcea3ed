// Stand-in for Minecraft's AbstractContainerScreen: a screen showing a menu, centred: background, slot items, labels.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97729_ = 6;
    protected int f_97731_;
    protected final T f_97732_;
    protected int f_97735_;
    protected int f_97736_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        for (Slot slot : f_97732_.f_38839_)
            if (slot.m_6657_()) graphics.m_280480_(slot.m_7993_(), f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
        m_280003_(graphics, mouseX, mouseY);
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /**
     * Empty here, while Minecraft draws the title and inventory labels.
     */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /**
     * Empty here, while Minecraft draws the tooltip of the item in the hovered slot.
     */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
