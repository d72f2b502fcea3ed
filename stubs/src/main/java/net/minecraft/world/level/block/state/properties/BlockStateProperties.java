// Stand-in for Minecraft's BlockStateProperties: the shared block state properties the project names.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

import java.util.List;

public class BlockStateProperties {
    public static final DirectionProperty f_61372_ = new DirectionProperty("facing", List.of(Direction.values()));
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
}
