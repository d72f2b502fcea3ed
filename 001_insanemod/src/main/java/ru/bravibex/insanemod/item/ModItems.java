/*
 * Declares the mod's items on a Forge DeferredRegister under the "insanemod" namespace: the staff,
 * the aspect carrier, the unknown-aspect item and a block item for a vanilla block. Each supplier
 * builds its item only when the register fires, so the RegistryObject fields can only be resolved
 * after registration.
 */
package ru.bravibex.insanemod.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "insanemod");

    /** Посох с двумя слотами аспектов. */
    public static final RegistryObject<Item> STAFF =
            ITEMS.register("staff", () -> new StaffItem(new Item.Properties().m_41487_(1)));

    /** Аспект — носитель данных Действия + CustomModelData. */
    public static final RegistryObject<Item> ASPECT =
            ITEMS.register("aspect", () -> new AspectItem(new Item.Properties().m_41487_(1)));

    /**
     * Like STAFF and ASPECT, this item is built with m_41487_(1) on its properties.
     */
    public static final RegistryObject<Item> UNKNOWN_ASPECT =
            ITEMS.register("unknown_aspect", () -> new UnknownAspectItem(new Item.Properties().m_41487_(1)));

    /**
     * Wraps the vanilla block Blocks.f_50752_ with default properties and registers it under this
     * mod's namespace as "bedrock".
     */
    public static final RegistryObject<BlockItem> BEDROCK_ITEM =
            ITEMS.register("bedrock", () -> new BlockItem(
                    Blocks.f_50752_, new Item.Properties()));
}
