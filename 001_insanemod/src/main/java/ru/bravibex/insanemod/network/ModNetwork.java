/*
 * Creates the mod's SimpleChannel and registers four packet types, each with its encode, decode
 * and main-thread handler methods. One packet goes from client to server to ask for the staff
 * menu. The other three go from server to client and feed client-side caches. register must run
 * before CHANNEL is used, because CHANNEL stays null until then.
 */
package ru.bravibex.insanemod.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    private static final String PROTOCOL = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        // Both version predicates accept only the exact string "1", so the channel rejects a peer
        // that reports any other protocol version.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                ResourceLocation.fromNamespaceAndPath("insanemod", "main"),
                () -> PROTOCOL,
                PROTOCOL::equals,
                PROTOCOL::equals
        );

        // Discriminators are handed out in call order, so the four packets get 0 to 3. Reordering
        // or inserting a registration shifts these ids, so client and server must register in the
        // same order.
        int id = 0;

        CHANNEL.messageBuilder(OpenStaffMenuPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OpenStaffMenuPacket::encode)
                .decoder(OpenStaffMenuPacket::decode)
                .consumerMainThread(OpenStaffMenuPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncBeamsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncBeamsPacket::encode)
                .decoder(SyncBeamsPacket::decode)
                .consumerMainThread(SyncBeamsPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncAspectsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncAspectsPacket::encode)
                .decoder(SyncAspectsPacket::decode)
                .consumerMainThread(SyncAspectsPacket::handle)
                .add();

        // ── Передача аспектов типов блоков ────────────────────────────────
        CHANNEL.messageBuilder(SyncBlockTypeAspectsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncBlockTypeAspectsPacket::encode)
                .decoder(SyncBlockTypeAspectsPacket::decode)
                .consumerMainThread(SyncBlockTypeAspectsPacket::handle)
                .add();
    }
}
