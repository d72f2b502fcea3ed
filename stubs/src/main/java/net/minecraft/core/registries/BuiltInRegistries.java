// Stand-in for Minecraft's BuiltInRegistries: the vanilla registries, filled with the vanilla entries the project names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuiltInRegistries {
    /** Every registry by its key, in the order Forge fires their registry events (blocks, then items, then the rest). */
    public static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();
    public static final Registry<Block> f_256975_ = add(new Registry<>(Registries.key("block"), new ResourceLocation("minecraft", "air")));
    public static final Registry<Item> ITEM = add(new Registry<>(Registries.key("item"), new ResourceLocation("minecraft", "air")));
    public static final Registry<SoundEvent> f_256894_ = add(Registries.key("sound_event"));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(Registries.key("particle_type"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.key("entity_type"));
    public static final Registry<MenuType<?>> MENU = add(Registries.key("menu"));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.f_279569_);

    static {
        // Bootstrap: the vanilla holders register their entries.
        Object[] holders = {Blocks.f_50016_, Items.f_42446_, SoundEvents.f_11778_, ParticleTypes.f_123748_, EntityType.f_20465_, MenuType.f_39957_};
    }

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key) {
        return add(new Registry<>(key));
    }

    private static <T> Registry<T> add(Registry<T> registry) {
        REGISTRIES.put(registry.m_123023_(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.get(key);
    }
}
