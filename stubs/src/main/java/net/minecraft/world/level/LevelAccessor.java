// Stand-in for Minecraft's LevelAccessor: a level as events hand it out.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
    boolean m_5776_();
}
