// Stand-in for Forge's IClientItemExtensions: an item's client-side hooks (its custom renderer).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.HashMap;
import java.util.Map;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };
    Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();

    /** The hooks the stack's item gave through initializeClient (asked once per item), else the defaults. */
    static IClientItemExtensions of(ItemStack stack) {
        return BY_ITEM.computeIfAbsent(stack.m_41720_(), item -> {
            IClientItemExtensions[] given = {DEFAULT};
            item.initializeClient(extensions -> given[0] = extensions);
            return given[0];
        });
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
