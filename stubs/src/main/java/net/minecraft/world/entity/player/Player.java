// Stand-in for Minecraft's Player: inventory, cooldowns, open menu, and the messages the player is shown (recorded).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public class Player extends LivingEntity {
    public record Message(Component text, boolean actionBar) {}

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns(this);
    private boolean creative;
    public AbstractContainerMenu f_36096_;
    public final List<Message> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /**
     * Reads a flag set through setCreative, while Minecraft takes this from the player's game
     * mode.
     */
    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items[inventory.f_35977_] = stack;
        else super.m_8061_(slot, stack);
    }

    /** Throws the stack out at the player's feet. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Ignores includeThrowerName and gives no pickup delay or throw motion, unlike Minecraft,
        // which sets both and can record the thrower.
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    /** Opens a menu; the server-side player does it (see ServerPlayer). */
    public OptionalInt m_5893_(MenuProvider provider) {
        return OptionalInt.empty();
    }
}
