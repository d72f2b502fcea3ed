/*
 * Holds per-world quest state as SavedData: the index into the quest chain and a set of discovered
 * block, trigger and action keys. get loads or creates the single instance stored under DATA_NAME,
 * and load and m_7176_ read and write the same two tag keys. Each mutator calls m_77762_ when it
 * changes state; markDiscovered does so only for a new key.
 */
package ru.bravibex.insanemod.quest;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import ru.bravibex.insanemod.aspect.AspectTrigger;

public class QuestWorldData extends SavedData {

    /**
     * This is the storage name; changing it makes existing worlds start with fresh quest data.
     */
    private static final String DATA_NAME = "insane_quests_v1";

    /**
     * -1 means no quest has started (or quests are off); 0 and above index into Quests, and an
     * index past the last quest means the chain is finished.
     */
    private int currentQuestIndex = -1;

    /**
     * Keys come from makeKey and cover only triggers outside the three that isDiscovered treats as
     * always known.
     */
    private final Set<String> discoveredAspects = new HashSet<>();

    public static QuestWorldData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                QuestWorldData::load,
                QuestWorldData::new,
                DATA_NAME
        );
    }

    private static QuestWorldData load(CompoundTag tag) {
        QuestWorldData data = new QuestWorldData();
        // The index is restored as stored, so a finished chain stays finished after a reload.
        data.currentQuestIndex = tag.m_128451_("CurrentQuestIndex");

        // The Discovered list is optional; without it the set starts empty.
        if (tag.m_128441_("Discovered")) {
            ListTag list = tag.m_128437_("Discovered", 8);
            for (int i = 0; i < list.size(); i++) {
                data.discoveredAspects.add(list.m_128778_(i));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("CurrentQuestIndex", currentQuestIndex);

        ListTag list = new ListTag();
        for (String key : discoveredAspects) {
            list.add(StringTag.m_129297_(key));
        }
        tag.m_128365_("Discovered", list);
        return tag;
    }

    public int getCurrentQuestIndex() { return currentQuestIndex; }
    public void setCurrentQuestIndex(int index) { this.currentQuestIndex = index; m_77762_(); }

    public Quest getCurrentQuest() { return Quests.get(currentQuestIndex); }
    public boolean hasStartedQuests() { return currentQuestIndex >= 0; }

    /**
     * Passive, tick and random-tick triggers count as discovered without any stored key.
     */
    public boolean isDiscovered(String blockId, AspectTrigger trigger, String actionId) {
        if (trigger == AspectTrigger.PASSIVE
                || trigger == AspectTrigger.ON_TICK
                || trigger == AspectTrigger.ON_RANDOM_TICK) {
            return true;
        }
        String key = makeKey(blockId, trigger, actionId);
        return discoveredAspects.contains(key);
    }

    /**
     * Returns true only the first time a key is added. A repeated key, or one of the three
     * always-known triggers, returns false and leaves the data unchanged.
     */
    public boolean markDiscovered(String blockId, AspectTrigger trigger, String actionId) {
        if (trigger == AspectTrigger.PASSIVE
                || trigger == AspectTrigger.ON_TICK
                || trigger == AspectTrigger.ON_RANDOM_TICK) {
            return false;
        }
        String key = makeKey(blockId, trigger, actionId);
        boolean isNew = discoveredAspects.add(key);
        if (isNew) m_77762_();
        return isNew;
    }

    public void clearDiscovered() {
        discoveredAspects.clear();
        m_77762_();
    }

    /**
     * Example: block id minecraft:furnace and action process_item give minecraft:furnace|<trigger
     * name>|process_item.
     */
    private static String makeKey(String blockId, AspectTrigger trigger, String actionId) {
        return blockId + "|" + trigger.name() + "|" + actionId;
    }
}
