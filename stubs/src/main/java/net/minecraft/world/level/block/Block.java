// Stand-in for Minecraft's Block: a kind of block, with its light, whether it can be replaced, and its properties.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;

public class Block implements ItemLike {
    private final int lightEmission;
    private final boolean replaceable;
    private final BlockState defaultState;

    public Block(int lightEmission, boolean replaceable, Property<?>... properties) {
        this.lightEmission = lightEmission;
        this.replaceable = replaceable;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        // Each property starts at its first listed value, where Minecraft's blocks can choose
        // their default state with registerDefaultState.
        for (Property<?> p : properties) values.put(p, p.m_6908_().get(0));
        this.defaultState = new BlockState(this, values);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public MutableComponent m_49954_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return Component.m_237115_("block." + id.m_135827_() + "." + id.m_135815_());
    }

    @Override
    public Item m_5456_() {
        return Item.byBlock(this);
    }

    public boolean isAir() {
        return this == Blocks.f_50016_;
    }

    public boolean isReplaceable() {
        return replaceable;
    }

    public int getLightEmission() {
        return lightEmission;
    }

    @Override
    public String toString() {
        // Gives the bare registry id, where Minecraft's Block prints it inside Block{ }.
        return String.valueOf(BuiltInRegistries.f_256975_.m_7981_(this));
    }
}
