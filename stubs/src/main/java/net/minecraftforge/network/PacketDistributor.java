// Stand-in for Forge's PacketDistributor: to whom a packet from the server goes.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(this, target.get());
    }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {}
}
