// Stand-in for Forge's ForgeRegistries: the registries the mods register into (the vanilla ones here).
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = BuiltInRegistries.f_256975_;
    public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.ITEM;
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = BuiltInRegistries.f_256894_;
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = BuiltInRegistries.PARTICLE_TYPE;
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = BuiltInRegistries.ENTITY_TYPE;
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = BuiltInRegistries.MENU;
}
