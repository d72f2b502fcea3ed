/*
 * Builds a fixed, ordered catalogue of three quests when the class loads and serves lookups into
 * it. Each quest lists vanilla block ids, and each block carries Aspect entries made of a trigger,
 * an action name and a parameter tag. The makeData helper turns the inline key/value pairs into
 * those tags. Callers walk the catalogue by position, using get and hasNext to move from one quest
 * to the next, or fetch a quest by its string id.
 */
package ru.bravibex.insanemod.quest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;

public class Quests {
    /**
     * Filled only by the static initializer, so every lookup below sees the same contents. A
     * quest's index is its insertion order: awakening is 0, harmony is 1 and dissonance is 2.
     */
    private static final List<Quest> ALL_QUESTS = new ArrayList<>();

    static {
        // Aspect lists are built before their Quest so each QuestBlock can take its list directly.
        // Actions that need no parameters, such as process_item, get an empty tag instead of null.
        List<Aspect> torchAspects = List.of(
                new Aspect(AspectTrigger.ON_PLACE, "play_sound", makeData("SoundId", "minecraft:block.stone.place")),
                new Aspect(AspectTrigger.ON_BREAK, "play_sound", makeData("SoundId", "minecraft:block.stone.break"))
        );

        List<Aspect> furnaceAspects = List.of(
                new Aspect(AspectTrigger.ON_PLACE, "play_sound", makeData("SoundId", "minecraft:block.wood.place")),
                new Aspect(AspectTrigger.ON_BREAK, "play_sound", makeData("SoundId", "minecraft:block.wood.break")),
                new Aspect(AspectTrigger.PASSIVE, "emit_light", makeData("Level", 14)),
                new Aspect(AspectTrigger.STEP_ON, "set_on_fire", makeData("Seconds", 4))
        );

        List<Aspect> fireAspects = List.of(
                new Aspect(AspectTrigger.USE, "process_item", new CompoundTag())
        );

        Quest awakening = new Quest(
                "awakening", "Пробуждение",
                "Бог перемешал свойства блоков, печь может убить, а огонь плавить руды. Сможешь ли ты вернуть всё на свои места?",
                List.of(
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:torch"), torchAspects),
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:furnace"), furnaceAspects),
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:fire"), fireAspects)
                )
        );
        // Adding in this order fixes the index that get and hasNext rely on; moving a block
        // reorders quest progression.
        ALL_QUESTS.add(awakening);

        List<Aspect> composterAspects = List.of(
                new Aspect(AspectTrigger.USE, "spawn_bees", makeData("Count", 3, "Anger", 200)),
                new Aspect(AspectTrigger.ON_TICK, "spawn_particles",
                        makeData("ParticleId", "minecraft:campfire_cosy_smoke", "Count", 2, "Spread", 0.2D, "Speed", 0.05D))
        );

        List<Aspect> campfireAspects = List.of(
                new Aspect(AspectTrigger.USE, "drop_item", makeData("ItemId", "minecraft:bone_meal", "Count", 1))
        );

        List<Aspect> beeNestAspects = List.of(
                new Aspect(AspectTrigger.PASSIVE, "emit_light", makeData("Level", 14)),
                new Aspect(AspectTrigger.USE, "process_item", new CompoundTag()),
                new Aspect(AspectTrigger.STEP_ON, "deal_damage", makeData("Damage", 2.0F, "Source", "fire"))
        );

        Quest harmony = new Quest(
                "harmony", "Гармония",
                "Второй этап, и головоломки Бога становятся всё хитрее! Найди, где должен быть дым, а где мука.",
                List.of(
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:composter"), composterAspects),
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:campfire"), campfireAspects),
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:bee_nest"), beeNestAspects)
                )
        );
        ALL_QUESTS.add(harmony);

        List<Aspect> tntAspects = List.of(
                new Aspect(AspectTrigger.USE, "play_sound", makeData("SoundId", "minecraft:block.note_block.harp"))
        );

        List<Aspect> anvilAspects = List.of(
                new Aspect(AspectTrigger.USE, "explode", makeData("Power", 4.0F, "Fire", true, "Fuse", 0))
        );

        List<Aspect> noteBlockAspects = List.of(
                new Aspect(AspectTrigger.USE, "play_sound", makeData("SoundId", "minecraft:block.anvil.use")),
                new Aspect(AspectTrigger.ON_PLACE, "apply_gravity", new CompoundTag())
        );

        Quest dissonance = new Quest(
                "dissonance", "Диссонанс",
                "Звуки и стихии перепутались. Динамит играет мелодию, наковальня взрывается, а нотный блок падает как камень. Настройте инструменты обратно.",
                List.of(
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:tnt"), tntAspects),
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:anvil"), anvilAspects),
                        new Quest.QuestBlock(ResourceLocation.parse("minecraft:note_block"), noteBlockAspects)
                )
        );
        ALL_QUESTS.add(dissonance);
    }

    // Builds a tag from alternating key/value arguments; unsupported value types are skipped.
    private static CompoundTag makeData(Object... args) {
        CompoundTag tag = new CompoundTag();
        // Arguments are consumed in pairs, so the count must be even. With three arguments, i
        // reaches 2 and args[3] throws ArrayIndexOutOfBoundsException. A key that is not a String
        // fails the cast with ClassCastException.
        for (int i = 0; i < args.length; i += 2) {
            String key = (String) args[i];
            Object value = args[i + 1];
            // Each boxed type has its own tag setter, so 4.0F stays a float and 0.2D stays a
            // double. Boolean and Long values are also stored.
            if (value instanceof Integer v) tag.m_128405_(key, v);
            else if (value instanceof Float v) tag.m_128350_(key, v);
            else if (value instanceof Double v) tag.m_128347_(key, v);
            else if (value instanceof String v) tag.m_128359_(key, v);
            else if (value instanceof Boolean v) tag.m_128379_(key, v);
            else if (value instanceof Long v) tag.m_128356_(key, v);
        }
        return tag;
    }

    public static Quest get(int index) {
        // A bounds check returns null instead of throwing. With three quests, get(2) returns
        // dissonance, while get(3) or get(-1) returns null, so callers must handle the null.
        return (index >= 0 && index < ALL_QUESTS.size()) ? ALL_QUESTS.get(index) : null;
    }

    public static Quest getById(String id) {
        // Scans the list in order and returns the first quest with an equal id, or null if none
        // matches.
        return ALL_QUESTS.stream().filter(q -> q.getId().equals(id)).findFirst().orElse(null);
    }

    public static int size() { return ALL_QUESTS.size(); }

    public static boolean hasNext(int currentIndex) {
        // Reports whether a quest exists after currentIndex. With three quests, hasNext(1) is true
        // because 2 < 3, and hasNext(2) is false because 3 < 3 fails.
        return (currentIndex + 1) < ALL_QUESTS.size();
    }
}
