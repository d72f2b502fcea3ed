/*
 * Carries aspect lists keyed by block position from server to client. Each entry is written as a
 * position followed by an NBT compound whose "Aspects" list holds the serialized aspects. On the
 * client the decoded map goes to ClientAspectCache.sync. Then each listed position and its
 * neighbours are passed to the level's m_5518_().m_7174_ call.
 */
package ru.bravibex.insanemod.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.client.ClientAspectCache;

public record SyncAspectsPacket(Map<BlockPos, List<Aspect>> aspects) {

    public static void encode(SyncAspectsPacket msg, FriendlyByteBuf buf) {
        // The entry count comes first so decode knows how many position and tag pairs follow. The
        // write order here must match the read order in decode.
        buf.writeInt(msg.aspects.size());
        for (var entry : msg.aspects.entrySet()) {
            buf.m_130064_(entry.getKey());
            ListTag list = new ListTag();
            for (Aspect asp : entry.getValue()) list.add(asp.serialize());
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("Aspects", list);
            buf.m_130079_(tag);
        }
    }

    public static SyncAspectsPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        Map<BlockPos, List<Aspect>> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            BlockPos pos = buf.m_130135_();
            CompoundTag tag = buf.m_130260_();
            // An entry is kept only if its tag has a list (NBT type 9) under "Aspects", and that
            // list is read as compounds (type 10). Entries that fail this check are skipped, so
            // the decoded map can hold fewer entries than the count written.
            if (tag != null && tag.m_128425_("Aspects", 9)) {
                ListTag list = tag.m_128437_("Aspects", 10);
                List<Aspect> aspects = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    aspects.add(Aspect.deserialize(list.m_128728_(j)));
                }
                map.put(pos, aspects);
            }
        }
        return new SyncAspectsPacket(map);
    }

    public static void handle(SyncAspectsPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ClientAspectCache.sync(msg.aspects);
            // ── Обновляем блоки с аспектами и их соседей ──────────────────
            Minecraft mc = Minecraft.m_91087_();
            // With no client level loaded, the cache is still synced but no positions are passed
            // on.
            if (mc.f_91073_ != null) {
                for (BlockPos pos : msg.aspects.keySet()) {
                    mc.f_91073_.m_5518_().m_7174_(pos);
                    // Direction.values() yields six faces, so each position makes seven calls in
                    // all; a map with 3 positions leads to 3 × 7 = 21 calls.
                    for (Direction dir : Direction.values()) {
                        mc.f_91073_.m_5518_().m_7174_(pos.m_121945_(dir));
                    }
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
