/*
 * Wraps an aspect in an item stack and shows it to the player. fromAspect writes the aspect's
 * serialized tag plus the source block id onto a new stack, and toAspect reads that tag back,
 * returning null when it lacks an Action key. The tooltip builder relies on toAspect, then turns
 * the trigger and the action's category into Russian hints through two switch helpers. The name
 * and the glow override ignore the stack's contents.
 */
package ru.bravibex.insanemod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.ActionRegistry;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Предмет, представляющий неопознанный аспект.
 */
public class UnknownAspectItem extends Item {

    public UnknownAspectItem(Item.Properties props) {
        super(props);
    }

    /** Создаёт предмет из аспекта, сохраняя id блока. */
    public static ItemStack fromAspect(Aspect aspect, String blockId) {
        ItemStack stack = new ItemStack(ModItems.UNKNOWN_ASPECT.get());
        CompoundTag tag = aspect.serialize();
        tag.m_128359_("BlockId", blockId);
        stack.m_41751_(tag);
        return stack;
    }

    /** Восстанавливает аспект из предмета. */
    public static Aspect toAspect(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag, or a tag without Action, yields null, so every caller, the tooltip
        // included, must handle that case. A round trip through fromAspect works only if
        // Aspect.serialize writes Action.
        if (tag == null || !tag.m_128441_("Action")) return null;
        return Aspect.deserialize(tag);
    }

    /** Имя предмета — серым курсивом. */
    @Override
    public Component m_7626_(ItemStack stack) {
        // The name is the same for every stack, so unknown aspects look alike until the tooltip is
        // read.
        return Component.m_237115_("item.insanemod.unknown_aspect")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
    }

    /** Предмет всегда светится. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // An unreadable stack gets a single dark gray ??? line and nothing else.
        Aspect aspect = toAspect(stack);
        if (aspect == null) {
            tooltip.add(Component.m_237113_("???").m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }

        // Триггер в виде понятного описания, а не enum (enum — это для кода, не для игрока).
        String trigger = getTriggerHint(aspect.getTrigger());

        // Lines go in a fixed order: header, blank, trigger, then an optional blank and category,
        // then a blank and the removal hint.
        tooltip.add(Component.m_237113_("✦ ").m_7220_(Component.m_237115_("item.insanemod.unknown_aspect"))
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("Требуется: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(trigger)
                        .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD)));

        // Подсказка по категории действия аспекта.
        IAspectAction action = ActionRegistry.get(aspect.getActionId());
        // An action id missing from ActionRegistry drops only the category lines.
        if (action != null) {
            tooltip.add(Component.m_237119_());
            tooltip.add(Component.m_237113_("Тип эффекта: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(getCategoryHint(action.getCategory().name()))
                            .m_130940_(ChatFormatting.AQUA)));
        }

        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("ПКМ по слоту — удалить аспект")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    private static String getTriggerHint(AspectTrigger trigger) {
        // The switch expression has no default, so adding a constant to AspectTrigger stops this
        // from compiling until a hint is added. A null trigger throws NullPointerException.
        return switch (trigger) {
            case USE        -> "ПКМ по блоку";
            case ATTACK     -> "ЛКМ по блоку (удар)";
            case ON_HIT     -> "Удержание ЛКМ (добыча)";
            case STEP_ON    -> "Наступить на блок";
            case COLLIDE    -> "Столкновение с блоком";
            case ON_PLACE   -> "Установка блока";
            case ON_BREAK   -> "Разрушение блока";
            case ON_TICK    -> "Пассивно (со временем)";
            case ON_RANDOM_TICK -> "Случайное событие";
            case PASSIVE    -> "Постоянный эффект";
            case ON_POWERED -> "Редстоун-сигнал";
            case ON_NEIGHBOR_CHANGE -> "Изменение соседа";
        };
    }

    private static String getCategoryHint(String category) {
        // This takes the enum constant's name as a string, so an unlisted name falls to the
        // default and is shown raw: a category named FOO appears as FOO.
        return switch (category) {
            case "AUDIO"    -> "🔊 Звук";
            case "VISUAL"   -> "✨ Визуальный эффект";
            case "PHYSICS"  -> "⚙ Физика";
            case "DAMAGE"   -> "⚔ Опасность";
            case "ITEMS"    -> "📦 Предметы";
            case "ENTITIES" -> "🐾 Существа";
            case "WORLD"    -> "🌍 Мир";
            case "GUI"      -> "📜 Интерфейс";
            case "EFFECTS"  -> "💫 Эффект";
            case "REDSTONE" -> "🔴 Механизм";
            case "META"     -> "◈ Особое свойство";
            default         -> category;
        };
    }
}
