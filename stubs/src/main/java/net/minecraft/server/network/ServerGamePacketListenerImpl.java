// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; the packets sent are recorded.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
    }
}
