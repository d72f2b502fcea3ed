/*
 * Uses the same layout as the per-position aspect packet, but keys each entry by a block id
 * ResourceLocation instead of a BlockPos. The packet holds a count, then for each id an NBT
 * compound with an "Aspects" list of serialized aspects. The decoded map is handed to
 * ClientBlockTypeAspectCache.sync on the client main thread.
 */
package ru.bravibex.insanemod.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;

/**
 * Синхронизирует аспекты типов блоков (ResourceLocation → List<Aspect>)
 * от сервера клиенту.
 */
public record SyncBlockTypeAspectsPacket(Map<ResourceLocation, List<Aspect>> aspects) {

    public static void encode(SyncBlockTypeAspectsPacket msg, FriendlyByteBuf buf) {
        // The count written here tells decode how many id and tag pairs to read, and each id must
        // come before its tag.
        buf.writeInt(msg.aspects.size());
        for (var e : msg.aspects.entrySet()) {
            buf.m_130085_(e.getKey());
            ListTag list = new ListTag();
            for (Aspect asp : e.getValue()) list.add(asp.serialize());
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("Aspects", list);
            buf.m_130079_(tag);
        }
    }

    public static SyncBlockTypeAspectsPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        Map<ResourceLocation, List<Aspect>> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            ResourceLocation blockId = buf.m_130281_();
            CompoundTag tag = buf.m_130260_();
            // An id is kept only if its tag holds a list (type 9) under "Aspects", whose items are
            // read as compounds (type 10). An id with a missing or wrongly typed list is dropped
            // rather than stored with an empty list.
            if (tag != null && tag.m_128425_("Aspects", 9)) {
                ListTag list = tag.m_128437_("Aspects", 10);
                List<Aspect> aspects = new ArrayList<>();
                for (int j = 0; j < list.size(); j++)
                    aspects.add(Aspect.deserialize(list.m_128728_(j)));
                map.put(blockId, aspects);
            }
        }
        return new SyncBlockTypeAspectsPacket(map);
    }

    public static void handle(SyncBlockTypeAspectsPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() ->
                ClientBlockTypeAspectCache.sync(msg.aspects));
        ctx.setPacketHandled(true);
    }
}
