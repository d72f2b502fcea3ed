// Stand-in for Minecraft's WorldDataConfiguration: a world's enabled data packs and features (only the default).
package net.minecraft.world.level;

public class WorldDataConfiguration {
    public static final WorldDataConfiguration f_244649_ = new WorldDataConfiguration();
}
