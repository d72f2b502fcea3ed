// Stand-in for Forge's Dist: which side (client or dedicated server) the program runs as.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }

    public boolean isDedicatedServer() { return this == DEDICATED_SERVER; }
}
