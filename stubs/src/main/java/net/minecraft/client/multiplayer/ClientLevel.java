// Stand-in for Minecraft's ClientLevel: the world the client shows; set on Minecraft while one is loaded.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
