/*
 * World saved data holding two independent UUID sets: players already teleported to the house, and
 * players already sent to the world spawn. load and m_7176_ pass both sets through the shared
 * loadSet and saveSet helpers under the keys ToHouse and ToWorldSpawn. Each mark method adds a
 * UUID and then calls m_77762_, and each has-check only tests membership.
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

public class PlayerTeleportData extends SavedData {

    private static final String DATA_NAME = "insane_player_teleports_v1";

    private final Set<UUID> teleportedToHouse      = new HashSet<>();
    private final Set<UUID> teleportedToWorldSpawn = new HashSet<>();

    /**
     * m_164861_ is given load, the no-argument constructor and DATA_NAME. That name is the key
     * both sets are kept under.
     */
    public static PlayerTeleportData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                PlayerTeleportData::load,
                PlayerTeleportData::new,
                DATA_NAME
        );
    }

    private static PlayerTeleportData load(CompoundTag tag) {
        PlayerTeleportData data = new PlayerTeleportData();
        loadSet(tag, "ToHouse",      data.teleportedToHouse);
        loadSet(tag, "ToWorldSpawn", data.teleportedToWorldSpawn);
        return data;
    }

    private static void loadSet(CompoundTag tag, String key, Set<UUID> set) {
        // A missing or non-list key leaves the set empty, and strings that fail UUID parsing are
        // skipped one by one.
        if (!tag.m_128425_(key, 9)) return;
        ListTag list = tag.m_128437_(key, 8);
        for (int i = 0; i < list.size(); i++) {
            try { set.add(UUID.fromString(list.m_128778_(i))); }
            catch (Exception ignored) {}
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        saveSet(tag, "ToHouse",      teleportedToHouse);
        saveSet(tag, "ToWorldSpawn", teleportedToWorldSpawn);
        return tag;
    }

    private void saveSet(CompoundTag tag, String key, Set<UUID> set) {
        // Each set is rewritten in full as a list of UUID strings, in the set's iteration order.
        ListTag list = new ListTag();
        for (UUID uuid : set)
            list.add(StringTag.m_129297_(uuid.toString()));
        tag.m_128365_(key, list);
    }

    public boolean hasBeenTeleportedToHouse(UUID uuid) {
        return teleportedToHouse.contains(uuid);
    }

    public void markTeleportedToHouse(UUID uuid) {
        teleportedToHouse.add(uuid);
        m_77762_();
    }

    public boolean hasBeenTeleportedToWorldSpawn(UUID uuid) {
        return teleportedToWorldSpawn.contains(uuid);
    }

    public void markTeleportedToWorldSpawn(UUID uuid) {
        teleportedToWorldSpawn.add(uuid);
        m_77762_();
    }
}
