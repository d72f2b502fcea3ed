// Stand-in for Minecraft's Items: the vanilla items the project names (block items come with Blocks).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item f_41852_ = register("air", 64);
    public static final Item f_42446_ = register("bucket", 16);
    public static final Item f_42447_ = register("water_bucket", 1);
    public static final Item f_42448_ = register("lava_bucket", 1);
    public static final Item f_42455_ = register("milk_bucket", 1);
    public static final Item f_151055_ = register("powder_snow_bucket", 1);
    public static final Item f_42409_ = register("flint_and_steel", 1);
    public static final Item f_42613_ = register("fire_charge", 64);
    public static final Item f_42545_ = register("ender_eye", 64);
    public static final Item BONE_MEAL = register("bone_meal", 64);

    private static Item register(String id, int maxStackSize) {
        // Each is a plain Item, without Minecraft's use behaviour.
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", id), new Item(new Item.Properties().m_41487_(maxStackSize)));
    }
}
