/*
 * World saved data that records, by UUID, which players have already received the staff. The
 * record survives beyond a single session, and the staff handout can be checked and marked once
 * per player.
 */
package ru.bravibex.insanemod.quest;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData — хранит список игроков, которые уже получили Посох Бога.
 */
public class AngelGuideData extends SavedData {

    private static final String DATA_NAME = "insane_angel_guide_v1";

    private final Set<UUID> receivedPlayers = new HashSet<>();

    /**
     * m_164861_ is given load and the no-argument constructor under DATA_NAME. That name is the
     * key the set is kept under, so changing it means earlier records are not found.
     */
    public static AngelGuideData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                AngelGuideData::load,
                AngelGuideData::new,
                DATA_NAME
        );
    }

    private static AngelGuideData load(CompoundTag tag) {
        AngelGuideData data = new AngelGuideData();
        if (tag.m_128425_("ReceivedPlayers", 9)) {
            ListTag list = tag.m_128437_("ReceivedPlayers", 8);
            for (int i = 0; i < list.size(); i++) {
                // Strings that do not parse as UUIDs are skipped silently, so one bad entry does
                // not stop the rest from loading.
                try { data.receivedPlayers.add(UUID.fromString(list.m_128778_(i))); }
                catch (Exception ignored) {}
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (UUID uuid : receivedPlayers)
            list.add(StringTag.m_129297_(uuid.toString()));
        tag.m_128365_("ReceivedPlayers", list);
        return tag;
    }

    public boolean hasReceivedStaff(UUID playerUuid) { return receivedPlayers.contains(playerUuid); }

    public void markReceivedStaff(UUID playerUuid) {
        receivedPlayers.add(playerUuid);
        // A UUID that is already present leaves the set unchanged, but m_77762_ is still called.
        m_77762_();
    }
}
