/*
 * Registers two chat commands that work on the quest state in the level's QuestWorldData and keep
 * AspectWorldData matched to it. /currentQuest only reads: it reports that no quest has started,
 * that all quests are done, or the current quest's title, description and block names.
 * /switchQuest changes state in a fixed order: it strips aspects from placed blocks of the old
 * quest, clears block-type aspects and the discovered list, sets the new index, then installs and
 * syncs the new quest's block-type aspects. Both handlers reply to the player who ran the command
 * and return 1 in every branch.
 */
package ru.bravibex.insanemod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashSet;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.quest.Quest;
import ru.bravibex.insanemod.quest.QuestManager;
import ru.bravibex.insanemod.quest.QuestWorldData;
import ru.bravibex.insanemod.quest.Quests;

public class ModCommands {

    /**
     * The index argument's upper bound, Quests.size() - 1, is read once at registration. With 5
     * quests the parser accepts -1 through 4 and rejects 5 before executeSwitchQuest runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /currentQuest — показать текущий квест
        dispatcher.register(Commands.m_82127_("currentQuest")
                .requires(source -> source.m_6761_(0))
                .executes(ModCommands::executeCurrentQuest));

        // /switchQuest <index> — принудительно переключить квест (op 2)
        // index = -1 отключает квесты
        dispatcher.register(Commands.m_82127_("switchQuest")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("index", IntegerArgumentType.integer(-1, Quests.size() - 1))
                        .executes(ModCommands::executeSwitchQuest)));
    }

    private static int executeCurrentQuest(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        QuestWorldData qd = QuestWorldData.get(player.m_284548_());

        // Проверяем, был ли начат хоть один квест
        if (!qd.hasStartedQuests()) {
            player.m_5661_(
                    Component.m_237113_("§7Квесты ещё не начаты.").m_130940_(ChatFormatting.GRAY),
                    false
            );
            return 1;
        }

        // The started check comes first, so a null quest at this point is reported as every quest
        // being finished rather than as not started.
        Quest quest = qd.getCurrentQuest();
        if (quest == null) {
            player.m_5661_(
                    Component.m_237113_("§aВсе квесты Бога выполнены!")
                            .m_130940_(ChatFormatting.GREEN),
                    false
            );
            return 1;
        }

        // Собираем названия блоков квеста
        String blockNames = quest.getBlocks().stream()
                .map(qb -> {
                    // Each quest block id is looked up in the block registry, and an id with no
                    // registered block falls back to a string taken from the id itself. Names are
                    // joined with a gray bar and a format reset, so two blocks print as "Stone |
                    // Dirt".
                    Block block = BuiltInRegistries.f_256975_.m_6612_(qb.blockId()).orElse(null);
                    return block != null ? block.m_49954_().getString() : qb.blockId().m_135815_();
                })
                .collect(Collectors.joining(" §7|§r "));

        player.m_5661_(
                Component.m_237113_("✦ ")
                        .m_7220_(Component.m_237113_("Текущий квест: ").m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_(quest.getTitle())
                                .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                        .m_7220_(Component.m_237113_("\nОписание: §f" + quest.getDescription()))
                        .m_7220_(Component.m_237113_("\nЗамешанные блоки: " + blockNames)),
                false
        );
        return 1;
    }

    private static int executeSwitchQuest(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        ServerLevel sl = player.m_284548_();
        int newIndex = IntegerArgumentType.getInteger(context, "index");

        QuestWorldData qd = QuestWorldData.get(sl);
        AspectWorldData data = AspectWorldData.get(sl);

        // Снимаем аспекты блоков СТАРОГО квеста
        Quest oldQuest = qd.getCurrentQuest();
        // The old quest has to be read before setCurrentQuestIndex below. After the switch,
        // getCurrentQuest returns the new quest, and the old blocks' aspects would be left in the
        // world.
        if (oldQuest != null) {
            // Копируем множество позиций: clearAll мутирует map через remove()
            for (BlockPos pos : new HashSet<>(data.getAllPositions())) {
                // A position is cleared only if the block standing there now is one of the old
                // quest's types. Positions holding other blocks keep their aspects, and a null
                // registry id skips the position.
                Block block = sl.m_8055_(pos).m_60734_();
                ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
                if (id != null && oldQuest.containsBlock(id)) {
                    data.clearAll(pos, sl);
                }
            }
        }

        // Чистим маппинг аспектов блоков и список обнаруженных
        data.clearBlockTypeAspects();
        // These resets also run when the new index equals the old one, so selecting the current
        // quest again starts it from scratch.
        qd.clearDiscovered();

        // Переключаем квест
        qd.setCurrentQuestIndex(newIndex);

        // Накладываем аспекты блоков НОВОГО квеста (если не отключён)
        Quest newQuest = qd.getCurrentQuest();
        // The sync calls run only inside this branch, after every mapping of the new quest is set.
        // Block ids with no registered block are skipped without a message.
        if (newQuest != null) {
            for (Quest.QuestBlock qb : newQuest.getBlocks()) {
                Block block = BuiltInRegistries.f_256975_.m_6612_(qb.blockId()).orElse(null);
                if (block != null) {
                    data.setBlockTypeAspects(block, qb.aspects());
                }
            }
            data.syncBlockTypeAspectsToAll(sl);
            data.syncAspectsToAll(sl);
        }

        // The reply depends on the requested index, not on newQuest. The quest notification goes
        // out only for an index other than -1 that resolved to a quest.
        if (newIndex == -1) {
            player.m_5661_(
                    Component.m_237113_("§cКвесты отключены. Мир вернулся в ванильное состояние.")
                            .m_130940_(ChatFormatting.RED),
                    false
            );
        } else {
            player.m_5661_(
                    Component.m_237113_("§aКвест успешно переключен!").m_130940_(ChatFormatting.GREEN),
                    false
            );
            if (newQuest != null) {
                QuestManager.sendQuestNotification(player, newQuest);
            }
        }
        return 1;
    }
}
