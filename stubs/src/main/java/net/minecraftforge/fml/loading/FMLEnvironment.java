// Stand-in for Forge's FMLEnvironment: the side the program runs as, set by the loader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Client unless reassigned; Forge sets the side actually running.
     */
    public static Dist dist = Dist.CLIENT;
}
