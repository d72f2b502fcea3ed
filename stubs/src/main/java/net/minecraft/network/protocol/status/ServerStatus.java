// Stand-in for Minecraft's ServerStatus: what a server answers to a ping (here only its player counts).
package net.minecraft.network.protocol.status;

public record ServerStatus(Players players) {
    /** Maximum and online player counts. */
    public record Players(int f_271503_, int f_271178_) {}
}
