// Stand-in for Minecraft's RecipeType: a kind of recipe.
package net.minecraft.world.item.crafting;

public class RecipeType<T> {
    public static final RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>();
}
