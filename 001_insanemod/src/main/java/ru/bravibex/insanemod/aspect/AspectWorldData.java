/*
 * Keeps the per-level aspect store and persists it as saved data: aspects attached to whole block
 * types, aspects attached to single positions, and a cache of the highest light level at each
 * position. The level-taking add and remove methods and clearAll all mark the data. They resend
 * beams when render_beam is involved, then call updateLightAndEngine, which refreshes the cache
 * and the engine and sends each player in the level the client-relevant aspects. Block-type
 * changes reach players only through an explicit syncBlockTypeAspectsToAll call.
 */
package ru.bravibex.insanemod.aspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.network.PacketDistributor;

import ru.bravibex.insanemod.client.render.ClientBeamManager;
import ru.bravibex.insanemod.network.ModNetwork;
import ru.bravibex.insanemod.network.SyncAspectsPacket;
import ru.bravibex.insanemod.network.SyncBeamsPacket;
import ru.bravibex.insanemod.network.SyncBlockTypeAspectsPacket;

public class AspectWorldData extends SavedData {
    /**
     * Passed together with load and the constructor to the level's data storage; a different name
     * would not find data saved under this one.
     */
    private static final String DATA_NAME = "insane_aspects_v3";

    /**
     * Keyed by Block object identity, which fits because each block type is a single shared
     * registry object.
     */
    private final Map<Block, List<Aspect>> blockTypeAspects = new IdentityHashMap<>();
    private final Map<BlockPos, List<Aspect>> positionAspects = new HashMap<>();
    /**
     * Highest emit_light Level per position, with 15 used when the aspect data has no Level; only
     * positive values are stored, so getLightLevel reports 0 for a missing entry.
     */
    private final Map<BlockPos, Integer> lightCache = new HashMap<>();

    public static AspectWorldData get(ServerLevel level) {
        return level.m_8895_().m_164861_(AspectWorldData::load, AspectWorldData::new, DATA_NAME);
    }

    /**
     * Reads back the position aspects and the block-type aspects; block ids no longer registered
     * are skipped.
     */
    private static AspectWorldData load(CompoundTag tag) {
        AspectWorldData data = new AspectWorldData();
        ListTag blockTypes = tag.m_128437_("BlockTypeEntries", 10);
        for (int i = 0; i < blockTypes.size(); i++) {
            CompoundTag entry = blockTypes.m_128728_(i);
            ListTag aspectList = entry.m_128437_("Aspects", 10);
            List<Aspect> aspList = new ArrayList<>();
            for (int j = 0; j < aspectList.size(); j++) {
                aspList.add(Aspect.deserialize(aspectList.m_128728_(j)));
            }
            BuiltInRegistries.f_256975_.m_6612_(ResourceLocation.parse(entry.m_128461_("Block")))
                    .ifPresent(block -> data.blockTypeAspects.put(block, aspList));
        }
        ListTag list = tag.m_128437_("PositionEntries", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            BlockPos pos = new BlockPos(entry.m_128451_("X"), entry.m_128451_("Y"), entry.m_128451_("Z"));
            ListTag aspectList = entry.m_128437_("Aspects", 10);
            List<Aspect> aspList = new ArrayList<>();
            for (int j = 0; j < aspectList.size(); j++) {
                aspList.add(Aspect.deserialize(aspectList.m_128728_(j)));
            }
            data.positionAspects.put(pos, aspList);
            // The light cache is never written, so it is rebuilt here; for example, an aspect with
            // Level 7 and one with no Level give 7 and 15, and 15 is cached.
            int maxLight = 0;
            for (Aspect a : aspList) {
                if ("emit_light".equals(a.getActionId())) {
                    int l = a.getData().m_128441_("Level") ? a.getData().m_128451_("Level") : 15;
                    if (l > maxLight) maxLight = l;
                }
            }
            if (maxLight > 0) data.lightCache.put(pos, maxLight);
        }
        return data;
    }

    /**
     * Writes positions as X, Y, Z ints and block types by registry id, each with its aspect list,
     * matching load.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Entries follow HashMap iteration order, so their order in the tag carries no meaning.
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, List<Aspect>> e : positionAspects.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("X", e.getKey().m_123341_());
            entry.m_128405_("Y", e.getKey().m_123342_());
            entry.m_128405_("Z", e.getKey().m_123343_());
            ListTag aspList = new ListTag();
            for (Aspect a : e.getValue()) {
                aspList.add(a.serialize());
            }
            entry.m_128365_("Aspects", aspList);
            list.add(entry);
        }
        tag.m_128365_("PositionEntries", list);
        ListTag blockTypes = new ListTag();
        for (Map.Entry<Block, List<Aspect>> e : blockTypeAspects.entrySet()) {
            CompoundTag entry = new CompoundTag();
            // Blocks are stored by registry id so that load can map them back to the same Block
            // object in a later session.
            entry.m_128359_("Block", BuiltInRegistries.f_256975_.m_7981_(e.getKey()).toString());
            ListTag aspList = new ListTag();
            for (Aspect a : e.getValue()) {
                aspList.add(a.serialize());
            }
            entry.m_128365_("Aspects", aspList);
            blockTypes.add(entry);
        }
        tag.m_128365_("BlockTypeEntries", blockTypes);
        return tag;
    }

    public void setBlockTypeAspects(Block block, List<Aspect> aspects) {
        // The list is copied, so later edits to the caller's list do not reach the store; players
        // see the change only after syncBlockTypeAspectsToAll.
        blockTypeAspects.put(block, new ArrayList<>(aspects));
        m_77762_();
    }

    public static List<Aspect> getBlockTypeAspects(Block block) {
        return Collections.emptyList();
    }

    public List<Aspect> getBlockTypeAspectsInstance(Block block) {
        // Returns the stored list itself, or an immutable empty list for a block with none, so
        // adding to the result can throw.
        return blockTypeAspects.getOrDefault(block, Collections.emptyList());
    }

    public static boolean hasBlockTypeAspects(Block block) {
        return false;
    }

    public boolean hasBlockTypeAspectsInstance(Block block) {
        return !blockTypeAspects.getOrDefault(block, Collections.emptyList()).isEmpty();
    }

    public void clearBlockTypeAspects() {
        blockTypeAspects.clear();
        m_77762_();
    }

    public void syncBlockTypeAspectsToAll(ServerLevel level) {
        // Blocks become registry ids for the packet, and one packet object goes to each
        // ServerPlayer in the level.
        Map<ResourceLocation, List<Aspect>> serialized = new HashMap<>();
        for (Map.Entry<Block, List<Aspect>> e : blockTypeAspects.entrySet()) {
            ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(e.getKey());
            serialized.put(blockId, e.getValue());
        }
        SyncBlockTypeAspectsPacket packet = new SyncBlockTypeAspectsPacket(serialized);
        for (ServerPlayer player : level.m_6907_()) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    /**
     * Removes every aspect with this id, whatever its trigger. When nothing matches, it returns
     * false without marking, syncing or touching light. Otherwise it drops the position once its
     * list is empty and resends beams for render_beam.
     */
    public boolean removeAspectByActionId(BlockPos pos, String actionId, ServerLevel level) {
        List<Aspect> list = positionAspects.get(pos);
        if (list == null) return false;
        boolean removed = list.removeIf(a -> a.getActionId().equals(actionId));
        if (removed) {
            if (list.isEmpty()) positionAspects.remove(pos);
            m_77762_();
            if ("render_beam".equals(actionId)) {
                syncBeamsToAll(level);
            }
            updateLightAndEngine(pos, level);
            return true;
        }
        return false;
    }

    /**
     * Reads only the cache, so the two-argument addAspect has no effect on this value.
     */
    public int getLightLevel(BlockPos pos) {
        return lightCache.getOrDefault(pos, 0);
    }

    /**
     * Checks stored aspects rather than the cache, so it returns true even for an emit_light
     * aspect with Level 0, which the cache omits.
     */
    public boolean hasLightAspect(BlockPos pos) {
        List<Aspect> list = positionAspects.get(pos);
        if (list == null) return false;
        for (Aspect a : list) {
            if ("emit_light".equals(a.getActionId())) return true;
        }
        return false;
    }

    /**
     * Sets or drops the cache entry first, so the engine calls and packet below see the new value;
     * for example, removing a Level 12 aspect that leaves a Level 5 one moves the cache from 12 to
     * 5. Then pos and each of its six neighbours go through the same engine call.
     */
    private void updateLightAndEngine(BlockPos pos, ServerLevel level) {
        List<Aspect> list = positionAspects.get(pos);
        int maxLight = 0;
        if (list != null) {
            for (Aspect a : list) {
                if ("emit_light".equals(a.getActionId())) {
                    int l = a.getData().m_128441_("Level") ? a.getData().m_128451_("Level") : 15;
                    if (l > maxLight) maxLight = l;
                }
            }
        }
        if (maxLight > 0) {
            lightCache.put(pos, maxLight);
        } else {
            lightCache.remove(pos);
        }
        level.m_7726_().m_7827_().m_7174_(pos);
        for (Direction dir : Direction.values()) {
            level.m_7726_().m_7827_().m_7174_(pos.m_121945_(dir));
        }
        // pos is forced into the packet so that clients still get an entry for it after its last
        // relevant aspect is gone.
        syncAspectsToAll(level, pos);
        // The block state at pos is read and passed twice, as both the old and the new state.
        level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);
    }

    public void syncAspectsToAll(ServerLevel level) {
        syncAspectsToAll(level, null);
    }

    public void syncAspectsToAll(ServerLevel level, BlockPos forceIncludePos) {
        // Each call rebuilds and sends the map for all positions, not only the changed one.
        Map<BlockPos, List<Aspect>> filtered = new HashMap<>();
        for (Map.Entry<BlockPos, List<Aspect>> entry : positionAspects.entrySet()) {
            // Only these four ids are sent: a position holding emit_light and render_beam is sent
            // with only emit_light, and one holding only render_beam is left out.
            List<Aspect> relevant = entry.getValue().stream()
                    .filter(a -> "disable_natural".equals(a.getActionId())
                            || "emit_light".equals(a.getActionId())
                            || "indestructible".equals(a.getActionId())
                            || "spawn_particles".equals(a.getActionId()))
                    .toList();
            if (!relevant.isEmpty()) {
                filtered.put(entry.getKey(), relevant);
            }
        }
        // The forced position gets an empty list when it has no relevant aspects.
        if (forceIncludePos != null && !filtered.containsKey(forceIncludePos)) {
            filtered.put(forceIncludePos, Collections.emptyList());
        }
        SyncAspectsPacket packet = new SyncAspectsPacket(filtered);
        for (ServerPlayer player : level.m_6907_()) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    public void syncBeamsToAll(ServerLevel level) {
        // Each render_beam aspect becomes one BeamInfo, so one position can yield several. Height
        // defaults to 40 and R, G and B each to 1.0; data holding only R 0.5 gives height 40 and
        // colour 0.5, 1.0, 1.0.
        List<ClientBeamManager.BeamInfo> beamList = new ArrayList<>();
        for (Map.Entry<BlockPos, List<Aspect>> entry : positionAspects.entrySet()) {
            for (Aspect a : entry.getValue()) {
                if ("render_beam".equals(a.getActionId())) {
                    CompoundTag data = a.getData();
                    int height = data.m_128441_("Height") ? data.m_128451_("Height") : 40;
                    float r = data.m_128441_("R") ? data.m_128457_("R") : 1.0f;
                    float g = data.m_128441_("G") ? data.m_128457_("G") : 1.0f;
                    float b = data.m_128441_("B") ? data.m_128457_("B") : 1.0f;
                    beamList.add(new ClientBeamManager.BeamInfo(entry.getKey(), height, r, g, b));
                }
            }
        }
        SyncBeamsPacket packet = new SyncBeamsPacket(beamList);
        for (ServerPlayer player : level.m_6907_()) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    /**
     * Duplicates are kept: adding the same aspect twice stores both, and both then run.
     */
    public void addAspect(BlockPos pos, Aspect aspect, ServerLevel level) {
        positionAspects.computeIfAbsent(pos, k -> new ArrayList<>()).add(aspect);
        m_77762_();
        if ("render_beam".equals(aspect.getActionId())) {
            syncBeamsToAll(level);
        }
        updateLightAndEngine(pos, level);
    }
    /**
     * Only stores and marks; it updates no light cache and sends no beam or aspect packet.
     */
    public void addAspect(BlockPos pos, Aspect aspect) {
        positionAspects.computeIfAbsent(pos, k -> new ArrayList<>()).add(aspect);
        m_77762_();
    }

    /**
     * Matches both trigger and id. Unlike removeAspectByActionId, once pos has a list this marks,
     * syncs and updates light even when nothing matched.
     */
    public void removeAspect(BlockPos pos, AspectTrigger trigger, String actionId, ServerLevel level) {
        List<Aspect> list = positionAspects.get(pos);
        if (list == null) return;
        list.removeIf(a -> a.getTrigger() == trigger && a.getActionId().equals(actionId));
        if (list.isEmpty()) positionAspects.remove(pos);
        m_77762_();
        if ("render_beam".equals(actionId)) {
            syncBeamsToAll(level);
        }
        updateLightAndEngine(pos, level);
    }

    public void clearAll(BlockPos pos, ServerLevel level) {
        // Beams are always resent because the removed list is not checked for render_beam;
        // updateLightAndEngine then finds no list and drops the cache entry.
        positionAspects.remove(pos);
        m_77762_();
        syncBeamsToAll(level);
        updateLightAndEngine(pos, level);
    }

    public List<Aspect> getAspects(BlockPos pos) {
        // Returns the stored list, so edits through it skip marking and syncing; a position
        // without aspects gives an immutable empty list.
        return positionAspects.getOrDefault(pos, Collections.emptyList());
    }

    public List<Aspect> getAspectsByTrigger(BlockPos pos, AspectTrigger trigger) {
        // Builds a new list, so edits to the result do not touch the store.
        return getAspects(pos).stream().filter(a -> a.getTrigger() == trigger).collect(Collectors.toList());
    }

    public Set<BlockPos> getAllPositions() {
        // A live view of the map's keys: removing a position through it also drops that position's
        // aspects.
        return positionAspects.keySet();
    }
}
