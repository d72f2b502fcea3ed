// Stand-in for Minecraft's Options: the client's settings, handed to the options screen.
package net.minecraft.client;

public class Options {
}
