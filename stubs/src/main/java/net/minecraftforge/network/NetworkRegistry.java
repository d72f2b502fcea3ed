// Stand-in for Forge's NetworkRegistry: makes the mods' channels.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

import java.util.function.Predicate;
import java.util.function.Supplier;

public class NetworkRegistry {
    /** A channel whose version both sides (here both in this JVM) must accept; one that refuses it fails at once. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        // Forge tests these only when a connection is negotiated.
        if (!clientAccepted.test(version.get()) || !serverAccepted.test(version.get()))
            throw new IllegalStateException("Channel " + name + " refuses its own version " + version.get());
        return new SimpleChannel(name);
    }
}
