/*
 * Converts an Aspect to an item stack and back, and builds the item's display name and hover
 * tooltip from the aspect read off the stack. fromAspect writes the aspect's serialized tag plus a
 * CustomModelData number, taken from a fixed table of action ids, onto a new ASPECT stack.
 * toAspect reads that tag back, and both the name and tooltip methods go through it. When the
 * stack carries no "Action" key, they show the generic item name and no tooltip lines.
 */
package ru.bravibex.insanemod.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.action.ActionRegistry;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Аспект — предмет, хранящий Триггер, Действие и Данные (NBT аспекта).
 * CustomModelData задаёт вид предмета в инвентаре.
 */
public class AspectItem extends Item {

    // ── Реестр «логических моделей» для CustomModelData ──
    private static final Map<String, Integer> ACTION_INDEX = new HashMap<>();
    /**
     * Next number to hand out. It starts at 1 so that 0 stays free as the "not registered" answer
     * of getModelData.
     */
    private static int nextIndex = 1;

    static {
        // Каждый зарегистрированный тип → свой CustomModelData (по порядку, начиная с 1).
        register("play_sound");
        // Numbers follow call order: play_sound is 1, emit_light is 2, and so on up to
        // apply_gravity at 10. Reordering these lines changes the model number of every id after
        // the moved one.
        register("emit_light");
        register("set_on_fire");
        register("process_item");
        register("spawn_bees");
        register("spawn_particles");
        register("drop_item");
        register("deal_damage");
        register("explode");
        register("apply_gravity");
    }

    /**
     * Registering an id a second time overwrites its number with a new one and still advances the
     * counter.
     */
    private static void register(String actionId) {
        ACTION_INDEX.put(actionId, nextIndex++);
    }

    /** Возвращает CustomModelData для данного action id (0, если тип не зарегистрирован). */
    public static int getModelData(String actionId) {
        // For example, "explode" returns 9, and an id never registered returns 0.
        return ACTION_INDEX.getOrDefault(actionId, 0);
    }

    public AspectItem(Properties properties) {
        super(properties);
    }

    // ── Фабрика: создать ItemStack аспекта из объекта Aspect ──

    public static ItemStack fromAspect(Aspect aspect) {
        // The aspect's own tag is reused as the stack tag, so CustomModelData sits beside the
        // aspect's keys, and toAspect later hands the same tag to Aspect.deserialize.
        ItemStack stack = new ItemStack(ModItems.ASPECT.get());
        CompoundTag tag = aspect.serialize();
        // CustomModelData определяет внешний вид в инвентаре
        tag.m_128405_("CustomModelData", getModelData(aspect.getActionId()));
        stack.m_41751_(tag);
        return stack;
    }

    public static Aspect toAspect(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack whose tag lacks "Action" counts as carrying no aspect, so callers must handle
        // null.
        if (tag == null || !tag.m_128441_("Action")) return null;
        return Aspect.deserialize(tag);
    }

    // ── Отображение названия ──

    @Override
    public Component m_7626_(ItemStack stack) {
        Aspect aspect = toAspect(stack);
        // A bare aspect item, with no tag or no action, falls back to the plain item translation.
        if (aspect == null) return Component.m_237115_("item.insanemod.aspect");

        // An action id missing from ActionRegistry is shown raw instead of translated.
        IAspectAction action = ActionRegistry.get(aspect.getActionId());
        String actionName = action != null
                ? Component.m_237115_(action.getTranslationKey()).getString()
                : aspect.getActionId();

        // The trigger key comes from the enum constant name lowercased and appended to
        // "aspect.trigger.", and the same key is built for the tooltip.
        return Component.m_237110_("item.insanemod.aspect.named",
                Component.m_237115_("aspect.trigger." + aspect.getTrigger().name().toLowerCase()),
                Component.m_237113_(actionName));
    }

    // ── Описание при наведении ──

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        Aspect aspect = toAspect(stack);
        if (aspect == null) return;

        tooltip.add(Component.m_237110_("aspect.tooltip.trigger",
                Component.m_237115_("aspect.trigger." + aspect.getTrigger().name().toLowerCase())
                        .m_130940_(ChatFormatting.YELLOW))
                .m_130940_(ChatFormatting.GRAY));

        tooltip.add(Component.m_237110_("aspect.tooltip.category",
                Component.m_237113_(aspect.getCategory().name()).m_130940_(ChatFormatting.AQUA))
                .m_130940_(ChatFormatting.GRAY));

        // Данные аспекта
        CompoundTag data = aspect.getData();
        // Each key in the aspect's Data compound gets its own indented line, with the value
        // rendered as text.
        for (String key : data.m_128431_()) {
            tooltip.add(Component.m_237113_("  " + key + ": ").m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(Component.m_237113_(data.m_128423_(key).m_7916_()).m_130940_(ChatFormatting.WHITE)));
        }

        // A blank line separates the data lines from the closing hint about removing the aspect.
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("ПКМ по слоту — удалить аспект")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
