/*
 * Runs a per-world chain of quests in which players must change which aspect actions apply to
 * certain block types. startFirstQuest opens the chain once. checkQuestCompletion tests every
 * position recorded in AspectWorldData against rules for the current quest id. On success,
 * completeQuest strips aspects from that quest's blocks, moves the index in QuestWorldData forward
 * and installs the next quest's block-type aspects through applyCurrentQuest. After each change
 * the block-type aspects are synced to players, and onBlockPlaced fills them in for a
 * current-quest block type that has none yet. Progress lives only in QuestWorldData, so the index
 * must be written before applyCurrentQuest reads the current quest back.
 */
package ru.bravibex.insanemod.quest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import ru.bravibex.insanemod.InsaneMod;
import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectWorldData;

public class QuestManager {

    /**
     * Works only on a ServerLevel; any other level fails the pattern match and the call returns
     * without touching saved data.
     */
    public static void startFirstQuest(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        QuestWorldData qd = QuestWorldData.get(sl);

        // Runs only once per world; a started chain, or a finished one (index past the last
        // quest), is never restarted from here.
        if (qd.hasStartedQuests()) return;

        // The index must be set before applyCurrentQuest, which reads the current quest from
        // QuestWorldData instead of taking it as an argument, so the notification then shows a
        // quest whose aspects are already in place.
        qd.setCurrentQuestIndex(0);
        applyCurrentQuest(sl);
        sendQuestNotification(player, qd.getCurrentQuest());

        player.m_5661_(Component.m_237113_("\n💡 ")
                .m_7220_(Component.m_237113_("Напоминание: текущий квест всегда можно посмотреть командой ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("/currentQuest").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD)), false);
    }

    /**
     * Each known quest id has three flags, and a flag turns true as soon as one matching position
     * passes, so one correct block of each type is enough even if other blocks of that type are
     * not. An unknown quest id leaves questComplete false, so such a quest never completes here.
     * Only positions stored in AspectWorldData are scanned, so a block that carries only
     * block-type aspects is never inspected.
     */
    public static void checkQuestCompletion(ServerLevel level) {
        QuestWorldData qd = QuestWorldData.get(level);
        if (!qd.hasStartedQuests()) return;

        Quest quest = qd.getCurrentQuest();
        if (quest == null) return;

        AspectWorldData data = AspectWorldData.get(level);
        boolean questComplete = false;

        if ("awakening".equals(quest.getId())) {
            boolean furnaceFixed = false;
            boolean torchFixed   = false;
            boolean fireFixed    = false;

            for (BlockPos pos : data.getAllPositions()) {
                Block block = level.m_8055_(pos).m_60734_();
                ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(block);
                if (blockId == null) continue;
                List<String> actions = getEffectiveActionIds(data, pos, block);

                // Example: effective actions [process_item] pass, while [process_item, emit_light]
                // fail because the furnace must no longer give light.
                if (blockId.equals(ResourceLocation.parse("minecraft:furnace"))) {
                    if (actions.contains("process_item") && !actions.contains("emit_light"))
                        furnaceFixed = true;
                } else if (blockId.equals(ResourceLocation.parse("minecraft:torch"))) {
                    if (actions.contains("emit_light"))
                        torchFixed = true;
                } else if (blockId.equals(ResourceLocation.parse("minecraft:fire"))) {
                    if (actions.contains("set_on_fire") && actions.contains("emit_light"))
                        fireFixed = true;
                }
            }
            questComplete = furnaceFixed && torchFixed && fireFixed;

        } else if ("harmony".equals(quest.getId())) {
            boolean composterFixed = false;
            boolean campfireFixed = false;
            boolean beehiveFixed = false;

            for (BlockPos pos : data.getAllPositions()) {
                Block block = level.m_8055_(pos).m_60734_();
                ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(block);
                if (blockId == null) continue;
                List<String> actions = getEffectiveActionIds(data, pos, block);

                if (blockId.equals(ResourceLocation.parse("minecraft:composter"))) {
                    if (actions.contains("drop_item") && !actions.contains("spawn_bees"))
                        composterFixed = true;
                } else if (blockId.equals(ResourceLocation.parse("minecraft:campfire"))) {
                    // All four actions must be present at the same position; three of them are not
                    // enough.
                    if (actions.contains("process_item") && actions.contains("emit_light")
                            && actions.contains("deal_damage") && actions.contains("spawn_particles"))
                        campfireFixed = true;
                } else if (blockId.equals(ResourceLocation.parse("minecraft:bee_nest"))
                        || blockId.equals(ResourceLocation.parse("minecraft:beehive"))) {
                    if (actions.contains("spawn_bees") && !actions.contains("emit_light"))
                        beehiveFixed = true;
                }
            }
            questComplete = composterFixed && campfireFixed && beehiveFixed;

        } else if ("dissonance".equals(quest.getId())) {
            boolean tntFixed = false;
            boolean anvilFixed = false;
            boolean noteFixed = false;

            for (BlockPos pos : data.getAllPositions()) {
                Block block = level.m_8055_(pos).m_60734_();
                ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(block);
                if (blockId == null) continue;
                List<String> actions = getEffectiveActionIds(data, pos, block);

                if (blockId.equals(ResourceLocation.parse("minecraft:tnt"))) {
                    if (actions.contains("explode"))
                        tntFixed = true;
                } else if (blockId.equals(ResourceLocation.parse("minecraft:anvil"))
                        || blockId.equals(ResourceLocation.parse("minecraft:chipped_anvil"))
                        || blockId.equals(ResourceLocation.parse("minecraft:damaged_anvil"))) {
                    if (actions.contains("play_sound") && actions.contains("apply_gravity"))
                        anvilFixed = true;
                } else if (blockId.equals(ResourceLocation.parse("minecraft:note_block"))) {
                    // This is the mirror of the anvil rule: the note block must play sound but
                    // must not fall.
                    if (actions.contains("play_sound") && !actions.contains("apply_gravity"))
                        noteFixed = true;
                }
            }
            questComplete = tntFixed && anvilFixed && noteFixed;
        }

        // Completion runs inside the check, so one call can clear aspects and move straight on to
        // the next quest.
        if (questComplete) {
            InsaneMod.LOGGER.info("[КВЕСТ] 🎉 Квест '{}' выполнен!", quest.getId());
            completeQuest(level);
        }
    }

    // Position aspects plus block-type aspects, minus those turned off by a "disable_natural" aspect
    private static List<String> getEffectiveActionIds(AspectWorldData data, BlockPos pos, Block block) {
        List<String> effective = new ArrayList<>();
        Set<String> disabled = new HashSet<>();

        // Only block-type aspects are filtered by disable_natural, because the disabled set is
        // consulted only in the second loop. Example: position aspects
        // [disable_natural(DisabledActionId=emit_light), process_item] plus block-type
        // [emit_light, process_item] give [process_item, process_item]. Duplicates are harmless to
        // the contains checks.
        for (Aspect a : data.getAspects(pos)) {
            if ("disable_natural".equals(a.getActionId())) {
                // A disable_natural aspect with no DisabledActionId key adds nothing to either
                // list.
                if (a.getData().m_128441_("DisabledActionId"))
                    disabled.add(a.getData().m_128461_("DisabledActionId"));
            } else {
                effective.add(a.getActionId());
            }
        }

        for (Aspect a : data.getBlockTypeAspectsInstance(block)) {
            if (!disabled.contains(a.getActionId()))
                effective.add(a.getActionId());
        }
        return effective;
    }

    /**
     * Only positions whose current block is listed in the quest lose their aspects, and positions
     * of other blocks keep theirs; when no quest is current, every recorded position is cleared.
     * Positions are gathered first and cleared in a second loop, so clearAll never runs during
     * iteration over getAllPositions.
     */
    private static void completeQuest(ServerLevel level) {
        AspectWorldData data = AspectWorldData.get(level);
        QuestWorldData qd = QuestWorldData.get(level);

        Quest currentQuest = qd.getCurrentQuest();
        List<BlockPos> toClear = new ArrayList<>();

        if (currentQuest != null) {
            for (BlockPos pos : data.getAllPositions()) {
                Block block = level.m_8055_(pos).m_60734_();
                ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
                if (id != null) {
                    boolean wasInQuest = currentQuest.getBlocks().stream()
                            .anyMatch(qb -> qb.blockId().equals(id));
                    if (wasInQuest) toClear.add(pos);
                }
            }
        } else {
            toClear.addAll(data.getAllPositions());
        }

        InsaneMod.LOGGER.info("[КВЕСТ] Очистка {} модифицированных блоков от аспектов...", toClear.size());
        for (BlockPos pos : toClear) {
            data.clearAll(pos, level);
        }

        // The current index decides whether to advance to the next quest or to end the chain.
        if (Quests.hasNext(qd.getCurrentQuestIndex())) {
            // The index moves before applyCurrentQuest, so the next quest's block-type aspects
            // replace the finished quest's.
            qd.setCurrentQuestIndex(qd.getCurrentQuestIndex() + 1);
            applyCurrentQuest(level);
            for (ServerPlayer player : level.m_6907_()) {
                player.m_5661_(
                        Component.m_237113_("✦ Квест выполнен! Блоки вернулись к своему истинному состоянию.")
                                .m_130940_(ChatFormatting.GREEN), false);
                sendQuestNotification(player, qd.getCurrentQuest());
            }
        } else {
            // An index past the last quest ends the chain: hasStartedQuests stays true with no
            // current quest, so startFirstQuest does nothing for this world again.
            qd.setCurrentQuestIndex(Quests.size());
            for (ServerPlayer player : level.m_6907_()) {
                player.m_5661_(
                        Component.m_237113_("✦ Все квесты Бога выполнены! Мир обрёл гармонию.")
                                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
            }
        }
    }

    /**
     * Removes every block-type aspect, then installs those of the current quest, skipping block
     * ids the registry lookup does not find. A single sync after the loop pushes the whole result.
     * With no current quest it returns before the removal, so the existing block-type aspects
     * stay.
     */
    private static void applyCurrentQuest(ServerLevel level) {
        Quest quest = QuestWorldData.get(level).getCurrentQuest();
        if (quest == null) return;

        AspectWorldData data = AspectWorldData.get(level);
        data.clearBlockTypeAspects();

        for (Quest.QuestBlock qb : quest.getBlocks()) {
            Block block = BuiltInRegistries.f_256975_.m_6612_(qb.blockId()).orElse(null);
            if (block != null) {
                data.setBlockTypeAspects(block, qb.aspects());
            }
        }

        data.syncBlockTypeAspectsToAll(level);
    }

    public static void sendQuestNotification(Player player, Quest quest) {
        if (quest == null) return;

        // Names are joined with a separator that uses § colour codes. An id with no registered
        // block falls back to a string taken from the id itself, so the message is still built.
        String blockNames = quest.getBlocks().stream()
                .map(qb -> {
                    Block b = BuiltInRegistries.f_256975_.m_6612_(qb.blockId()).orElse(null);
                    return b != null ? b.m_49954_().getString() : qb.blockId().m_135815_();
                })
                .collect(Collectors.joining(" §7|§r "));

        player.m_5661_(
                Component.m_237113_("✦ ")
                        .m_7220_(Component.m_237113_("Новый квест: ").m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_(quest.getTitle()).m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                        .m_7220_(Component.m_237113_("\nОписание: §f" + quest.getDescription()))
                        .m_7220_(Component.m_237113_("\nЗамешанные блоки: " + blockNames)),
                false
        );
    }

    /**
     * This and getAspectsForBlock use the static AspectWorldData lookups, not the per-level
     * instance that the rest of this class reads.
     */
    public static boolean isBlockInQuest(Block block) {
        return AspectWorldData.hasBlockTypeAspects(block);
    }

    public static List<Aspect> getAspectsForBlock(Block block) {
        return AspectWorldData.getBlockTypeAspects(block);
    }

    /**
     * Acts only when the block type has no block-type aspects yet, so it never overwrites what
     * applyCurrentQuest installed. It then takes that block's aspects from the current quest and
     * syncs only if there are any. Example: placing a torch during awakening with no torch entry
     * installs the quest's torch aspects.
     */
    public static void onBlockPlaced(ServerLevel level, BlockPos pos, BlockState state) {
        Block block = state.m_60734_();

        AspectWorldData data = AspectWorldData.get(level);
        if (data.getBlockTypeAspectsInstance(block).isEmpty()) {
            Quest quest = QuestWorldData.get(level).getCurrentQuest();
            if (quest == null) return;

            ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(block);
            List<Aspect> aspects = quest.getAspectsForBlock(blockId);
            if (!aspects.isEmpty()) {
                data.setBlockTypeAspects(block, aspects);
                data.syncBlockTypeAspectsToAll(level);
            }
        }
    }
}
