// Stand-in for Minecraft's RecipeManager: the loaded recipes (the smelting ones the project looks up).
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class RecipeManager {
    public final List<SmeltingRecipe> smelting = new ArrayList<>();

    /** Vanilla's smelting recipes for the items the project's tests and runs smelt. */
    public RecipeManager() {
        smelting.add(new SmeltingRecipe(Blocks.f_50652_.m_5456_(), new ItemStack(Blocks.f_50069_)));
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> m_44015_(RecipeType<T> type, Container container, Level level) {
        // Only smelting is known; other types always give empty.
        if (type != RecipeType.f_44108_) return Optional.empty();
        return (Optional<T>) smelting.stream().filter(r -> r.matches(container)).findFirst();
    }
}
