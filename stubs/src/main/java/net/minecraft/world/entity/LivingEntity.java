// Stand-in for Minecraft's LivingEntity: health, attributes, effects, held items and a brain.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Brain<?> brain = new Brain<>();
    private final AttributeSupplier attributes;
    private float health;
    public final List<DamageSource> damageTaken = new ArrayList<>();

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type);
        health = m_21233_();
    }

    public float m_21233_() {
        return attributes != null && attributes.has(Attributes.f_22276_) ? (float) attributes.getBaseValue(Attributes.f_22276_) : 20;
    }

    public AttributeSupplier attributes() {
        return attributes;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    /** Takes the damage unless still invulnerable from the last hit. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While f_19802_ is above 10, Minecraft still deals the amount by which a stronger hit
        // exceeds the last one, but this refuses every hit, and no armour reduces the amount.
        if (f_19802_ > 10 || !m_6084_()) return false;
        damageTaken.add(source);
        m_21153_(health - amount);
        f_19802_ = 20;
        return true;
    }

    /** causeFallDamage: Forge's LivingFallEvent, then (unless cancelled) (distance - 3) * multiplier, rounded up. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Unlike Minecraft, Jump Boost is not subtracted from the distance first.
        int damage = (int) Math.ceil((event.getDistance() - 3) * event.getDamageMultiplier());
        return damage > 0 && m_6469_(source, damage);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** Tells watchers an item in the hand broke; nothing to tell here. */
    public void m_21190_(InteractionHand hand) {
    }

    /**
     * This always replaces the effect and returns true, while Minecraft can refuse an effect and
     * merges it with one already active.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public Brain<?> m_6274_() {
        return brain;
    }
}
