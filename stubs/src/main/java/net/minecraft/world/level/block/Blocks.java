// Stand-in for Minecraft's Blocks: the vanilla blocks the project names, in code and in quest data, each with its item.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    /**
     * No item is registered for air here, while Minecraft has an air item for it.
     */
    public static final Block f_50016_ = register("air", new Block(0, true), false);
    public static final Block f_50069_ = register("stone", new Block(0, false), true);
    public static final Block f_50440_ = register("grass_block", new Block(0, false), true);
    public static final Block f_50493_ = register("dirt", new Block(0, false), true);
    public static final Block f_50652_ = register("cobblestone", new Block(0, false), true);
    public static final Block f_50752_ = register("bedrock", new Block(0, false), true);
    public static final Block f_50033_ = register("cobweb", new Block(0, false), true);
    public static final Block f_50077_ = register("tnt", new Block(0, false), true);
    public static final Block f_50083_ = register("fire", new BaseFireBlock(15), false);
    public static final Block f_50084_ = register("soul_fire", new BaseFireBlock(10), false);
    public static final Block f_50330_ = register("redstone_block", new Block(0, false), true);
    public static final Block f_220855_ = register("sculk", new Block(0, false), true);

    static {
        register("water", new LiquidBlock(Fluids.f_76193_), false);
        register("torch", new Block(14, false), true);
        register("furnace", new Block(0, false), true);
        register("campfire", new Block(15, false), true);
        register("chest", new ChestBlock(), true);
        // These are plain blocks with no state properties, unlike Minecraft's, where for example
        // the anvil has a facing and the composter a level.
        for (String id : new String[]{"composter", "bee_nest", "beehive", "anvil", "chipped_anvil", "damaged_anvil", "note_block",
                "crafting_table", "stonecutter", "grindstone", "loom", "cartography_table"})
            register(id, new Block(0, false), true);
    }

    private static Block register(String id, Block block, boolean withItem) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        BuiltInRegistries.f_256975_.register(location, block);
        if (withItem) BuiltInRegistries.ITEM.register(location, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
