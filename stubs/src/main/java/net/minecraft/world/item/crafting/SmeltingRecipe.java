// Stand-in for Minecraft's SmeltingRecipe: one item smelted into a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record SmeltingRecipe(Item input, ItemStack result) {
    /**
     * Tests one exact item, where Minecraft's recipe tests an Ingredient, which can match several
     * items.
     */
    public boolean matches(Container container) {
        return container.m_8020_(0).m_150930_(input);
    }

    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return result.m_41777_();
    }
}
