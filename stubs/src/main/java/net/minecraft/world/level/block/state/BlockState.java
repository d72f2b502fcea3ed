// Stand-in for Minecraft's BlockState: a block with values for its properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.extensions.IForgeBlockState;

import java.util.LinkedHashMap;
import java.util.Map;

public class BlockState implements IForgeBlockState {
    private static final VoxelShape FULL = new VoxelShape(new double[]{1, 1, 1});
    private static final VoxelShape EMPTY = new VoxelShape(new double[]{0, 0, 0});
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block.isAir();
    }

    public boolean m_247087_() {
        return block.isReplaceable();
    }

    public int m_60791_() {
        return block.getLightEmission();
    }

    /**
     * The level property is ignored, so water of any level gives the source fluid, while Minecraft
     * gives flowing water above level 0.
     */
    public FluidState m_60819_() {
        return new FluidState(block instanceof LiquidBlock liquid ? liquid.getFluid() : Fluids.f_76191_);
    }

    /**
     * The shape follows replaceability alone: replaceable blocks are empty, all others a full
     * cube, whereas Minecraft's shapes depend on the block, such as a torch's small box.
     */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return block.isReplaceable() ? EMPTY : FULL;
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.m_6908_().contains(value))
            throw new IllegalArgumentException("Cannot set " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return "Block{" + block + "}" + (values.isEmpty() ? "" : values);
    }
}
