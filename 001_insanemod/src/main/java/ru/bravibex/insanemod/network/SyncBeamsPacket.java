/*
 * Sends the full list of beam descriptions from server to client, where ClientBeamManager.sync
 * receives it.
 */
package ru.bravibex.insanemod.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ru.bravibex.insanemod.client.render.ClientBeamManager;

public record SyncBeamsPacket(List<ClientBeamManager.BeamInfo> beams) {

    public static void encode(SyncBeamsPacket msg, FriendlyByteBuf buf) {
        // Each beam is written as a position, an int height and three floats for r, g and b.
        // decode reads the same fields in the same order, so a change to either side must be
        // mirrored in the other.
        buf.writeInt(msg.beams.size());
        for (ClientBeamManager.BeamInfo b : msg.beams) {
            buf.m_130064_(b.pos());
            buf.writeInt(b.height());
            buf.writeFloat(b.r());
            buf.writeFloat(b.g());
            buf.writeFloat(b.b());
        }
    }

    public static SyncBeamsPacket decode(FriendlyByteBuf buf) {
        int n = buf.readInt();
        List<ClientBeamManager.BeamInfo> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(new ClientBeamManager.BeamInfo(
                    buf.m_130135_(),
                    buf.readInt(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat()
            ));
        }
        return new SyncBeamsPacket(list);
    }

    public static void handle(SyncBeamsPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // enqueueWork runs the sync on the client main thread rather than on the network thread.
        ctx.enqueueWork(() -> ClientBeamManager.sync(msg.beams));
        ctx.setPacketHandled(true);
    }
}
