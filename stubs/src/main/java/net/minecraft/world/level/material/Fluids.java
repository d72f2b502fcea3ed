// Stand-in for Minecraft's Fluids: the vanilla fluids the project names.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid("empty");
    public static final Fluid f_76192_ = new Fluid("flowing_water");
    public static final Fluid f_76193_ = new Fluid("water");
}
