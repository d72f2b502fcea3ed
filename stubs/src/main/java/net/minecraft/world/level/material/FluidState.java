// Stand-in for Minecraft's FluidState: the fluid a block state holds.
package net.minecraft.world.level.material;

public record FluidState(Fluid fluid) {
    public Fluid m_76152_() {
        return fluid;
    }
}
