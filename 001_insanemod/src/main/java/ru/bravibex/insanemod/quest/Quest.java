package ru.bravibex.insanemod.quest;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import ru.bravibex.insanemod.aspect.Aspect;

/**
 * Описание квеста.
 *
 * Содержит:
 * - id: уникальный идентификатор
 * - title: название для отображения игроку
 * - description: подсказка игроку
 * - blocks: список блоков с требуемыми аспектами
 */
public class Quest {

    private final String id;
    private final String title;
    private final String description;
    private final List<QuestBlock> blocks;

    public Quest(String id, String title, String description, List<QuestBlock> blocks) {
        this.id = id;
        this.title = title;
        this.description = description;
        // The list is stored as given, not copied, so changes made by the caller show up here.
        this.blocks = blocks;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public List<QuestBlock> getBlocks() { return blocks; }

    /**
     * One required entry: the block id and the aspects that block needs.
     */
    public record QuestBlock(ResourceLocation blockId, List<Aspect> aspects) {}

    /** Возвращает true если данный блок входит в этот квест */
    public boolean containsBlock(ResourceLocation blockId) {
        // Matches by block id only, so duplicates in blocks still count as a single match.
        return blocks.stream().anyMatch(b -> b.blockId().equals(blockId));
    }

    /** Возвращает требуемые аспекты для блока, или пустой список если блок не входит в квест */
    public List<Aspect> getAspectsForBlock(ResourceLocation blockId) {
        // If a block id appears more than once, only its first entry in the list is used.
        return blocks.stream()
                .filter(b -> b.blockId().equals(blockId))
                .findFirst()
                .map(QuestBlock::aspects)
                .orElse(List.of());
    }
}
