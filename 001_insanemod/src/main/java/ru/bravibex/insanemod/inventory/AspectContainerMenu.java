/*
 * Builds an 18-slot grid of aspect items for one block position and lets the player act on them by
 * clicking. The constructor fills the grid with buildAspectItems from the position's own aspects
 * and the natural aspects of the block type, wraps the list in an AspectListContainer and lays
 * display slots over it. A left click copies the clicked aspect into the active slot of the staff
 * stack the menu holds. A right click removes the aspect from the position or, for a natural
 * aspect, records a disable_natural aspect there, then rebuilds the grid through refresh. World
 * aspect data is read and changed only on a ServerLevel; on any other level the grid holds only
 * filler.
 */
package ru.bravibex.insanemod.inventory;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.item.AspectItem;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.item.StaffItem;
import ru.bravibex.insanemod.item.UnknownAspectItem;
import ru.bravibex.insanemod.quest.QuestManager;
import ru.bravibex.insanemod.quest.QuestWorldData;

/**
 * Ghost-item меню для просмотра и управления аспектами блока.
 * Показывает все аспекты блока (НЕИЗВЕСТНЫЕ И ИЗВЕСТНЫЕ).
 *
 * ДЕТАЛИ:
 * - Неоткрытые аспекты показываются как UnknownAspectItem
 * - Удаленные природные аспекты -> запись disable_natural у блока
 */
public class AspectContainerMenu extends AbstractContainerMenu {

    /**
     * Two rows of 9 columns: the constructor lays out this many slots, refresh rewrites this many,
     * and AspectListContainer reports 18 as its size, so the three must agree.
     */
    private static final int GRID_SLOTS = 18;

    private final BlockPos blockPos;
    private final Level level;
    /**
     * The stack that onCopy writes into; it is the one captured at construction, which is the
     * main-hand item when the menu is opened from a buffer.
     */
    private final ItemStack staff;
    private final AspectListContainer container;
    /**
     * Fixed at construction from the block state at blockPos; buildAspectItems takes both the
     * natural aspect list and the registry id used for discovery checks from it.
     */
    private final Block blockType;

    /** Конструктор из сетевого буфера — позиция из buf, посох из главной руки. */
    public AspectContainerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.m_130135_(), inv.f_35978_.m_21205_());
    }

    public AspectContainerMenu(int id, Inventory inv, BlockPos pos, ItemStack staff) {
        super(ModMenuTypes.ASPECT_CONTAINER.get(), id);
        this.blockPos  = pos;
        this.level     = inv.f_35978_.m_9236_();
        this.staff     = staff;
        this.blockType = level.m_8055_(pos).m_60734_();

        // Built after blockPos, level and blockType are set, because buildAspectItems reads all
        // three, and before the slots, which point into this container.
        this.container = new AspectListContainer(buildAspectItems());

        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 9; col++) {
                // Row-major index: row 1, column 3 gives 12, drawn at x = 8 + 3·18 = 62 and y = 18
                // + 18 = 36.
                int idx = row * 9 + col;
                this.m_38897_(new AspectDisplaySlot(container, idx, 8 + col * 18, 18 + row * 18));
            }
        }
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Only a PICKUP click on a grid slot that holds a stack is handled here; empty grid slots,
        // other click types and slot ids outside 0–17 go to the superclass.
        if (slotId >= 0 && slotId < GRID_SLOTS && clickType == ClickType.PICKUP) {
            ItemStack stack = container.m_8020_(slotId);
            if (!stack.m_41619_()) {
                // Undiscovered entries reject both buttons with a status message and change
                // nothing.
                if (stack.m_41720_() instanceof UnknownAspectItem) {
                    player.m_5661_(
                            Component.m_237113_("§7Сначала нужно активировать этот аспект!")
                                    .m_130940_(ChatFormatting.GRAY), true);
                    return;
                }
                // Копируем аспект в посох левым кликом, удаляем правым кликом
                if (button == 0) { // Левый клик - скопировать в посох
                    onCopy(stack, player);
                } else if (button == 1) { // Правый клик - удалить
                    onDelete(stack, player);
                }
                // Returns for every button, so a button other than 0 or 1 on a filled slot does
                // nothing and never reaches the superclass.
                return;
            }
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    // ── строим список предметов ──────────────────────────────────────────────

    private List<ItemStack> buildAspectItems() {
        // Result order is grid order: position aspects first, in the order AspectWorldData returns
        // them, then natural aspects of the block type. On a non-server level nothing is added and
        // the list is only padding.
        List<ItemStack> result = new ArrayList<>();
        // Собираем все задисейбленные ключи (trigger|actionId)
        Set<String> disabledKeys = new HashSet<>();
        Set<String> addedKeys = new HashSet<>(); // для избежания дублей

        if (level instanceof ServerLevel sl) {
            AspectWorldData data = AspectWorldData.get(sl);
            QuestWorldData questData = QuestWorldData.get(sl);

            // 1. Аспекты конкретного блока
            List<Aspect> blockAspects = data.getAspects(blockPos);
            for (Aspect aspect : blockAspects) {
                // disable_natural entries are never shown and only feed disabledKeys. Because this
                // loop finishes before the natural loop starts, a disable entry hides a natural
                // aspect wherever it sits in the position list.
                if ("disable_natural".equals(aspect.getActionId())) {
                    // Записываем в disabledKeys
                    String trigger = aspect.getData().m_128461_("DisabledTrigger");
                    String actionId = aspect.getData().m_128461_("DisabledActionId");
                    // An entry whose trigger or action id string is empty adds no key.
                    if (!trigger.isEmpty() && !actionId.isEmpty()) {
                        disabledKeys.add(trigger + "|" + actionId);
                    }

                    String soundId = aspect.getData().m_128461_("SoundId");
                    if (!soundId.isEmpty()) {
                        // A disabled aspect that carried a SoundId also hides the natural
                        // play_sound aspect under the same trigger, since onDelete stores the
                        // deleted aspect's trigger on the disable entry.
                        disabledKeys.add(aspect.getTrigger().name() + "|play_sound");
                    }
                } else {
                    result.add(AspectItem.fromAspect(aspect));
                    // Recorded so that a natural aspect with the same trigger|actionId key is not
                    // shown a second time.
                    addedKeys.add(aspect.getTrigger().name() + "|" + aspect.getActionId());
                }
            }

            // 2. Природные аспекты типа блока, кроме явно удаленных или уже показанных.
            List<Aspect> blockTypeAspects = data.getBlockTypeAspectsInstance(blockType);
            // The registry id string is passed both to discovery checks and to UnknownAspectItem.
            ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(blockType);
            String blockIdStr = blockId.toString();

            for (Aspect aspect : blockTypeAspects) {
                String key = aspect.getTrigger().name() + "|" + aspect.getActionId();
                // Пропускаем если уже добавлен для этого конкретного блока
                if (addedKeys.contains(key)) {
                    continue;
                }

                // Проверяем дизейблы
                if (disabledKeys.contains(key)) {
                    continue;
                }

                // Проверяем: открыт ли аспект для этого типа блока
                boolean isOpened = questData.isDiscovered(blockIdStr, aspect.getTrigger(), aspect.getActionId());

                if (isOpened) {
                    // Аспект открыт — полноценный аспект.
                    result.add(AspectItem.fromAspect(aspect));
                } else {
                    // Аспект ещё не открыт — показываем как неизвестный.
                    result.add(UnknownAspectItem.fromAspect(aspect, blockIdStr));
                }
                // Stops a natural list that repeats a key from adding it twice.
                addedKeys.add(key);
            }
            while (result.size() < GRID_SLOTS) result.add(ItemStack.f_41583_);
        }
        while (result.size() < GRID_SLOTS) result.add(ItemStack.f_41583_);
        return result;
    }

    // ── действия ─────────────────────────────────────────────────────────────

    /** ЛКМ — записываем аспект в активный слот посоха (копируем из блока). */
    private void onCopy(ItemStack clicked, Player player) {
        // A stack that toAspect cannot turn back into an Aspect is ignored, with no message.
        Aspect aspect = AspectItem.toAspect(clicked);
        if (aspect == null) return;

        int activeSlot = StaffItem.getActiveSlot(staff);
        // Any active slot other than SLOT_COMBAT gets the creating-slot label.
        String slotName = activeSlot == StaffItem.SLOT_COMBAT
                ? "§cБоевой"
                : "§6Создающий";

        // Overwrites whatever aspect the active staff slot held; the block keeps its aspect, so
        // this copies rather than moves.
        StaffItem.setAspectAt(staff, activeSlot, aspect.serialize());

        player.m_5661_(
                Component.m_237110_("aspect.insanemod.picked_to_slot",
                        aspect.getActionId(), slotName), true);

        // Sent after the staff tag changes so the holder's client shows the new state.
        syncHandItem(player);

        // Copying can complete a quest, so quests are checked after the write, and only
        // server-side.
        if (level instanceof ServerLevel sl) {
            QuestManager.checkQuestCompletion(sl);
        }
    }

    /** ПКМ — удаляем аспект у блока. */
    private void onDelete(ItemStack clicked, Player player) {
        Aspect aspect = AspectItem.toAspect(clicked);
        if (aspect == null) return;
        // Deletion changes world data, so on a client level it does nothing at all: no message and
        // no refresh.
        if (!(level instanceof ServerLevel sl)) return;

        AspectWorldData data = AspectWorldData.get(sl);
        // Only a position aspect with the same trigger and action id is the clicked one; the same
        // action under another trigger stays.
        boolean foundAtPosition = data.getAspects(blockPos).stream()
                .anyMatch(a -> a.getTrigger() == aspect.getTrigger() && a.getActionId().equals(aspect.getActionId()));
        // Removing a position aspect can bring a natural aspect with the same key into view on
        // refresh, because addedKeys no longer holds that key; a second right click then disables
        // that natural one.
        if (foundAtPosition) data.removeAspect(blockPos, aspect.getTrigger(), aspect.getActionId(), sl);

        if (!foundAtPosition) {
            // Аспект не найден у блока, значит он "природный". Помечаем его как задисейбленный.
            CompoundTag disableData = new CompoundTag();
            disableData.m_128359_("DisabledTrigger", aspect.getTrigger().name());
            disableData.m_128359_("DisabledActionId", aspect.getActionId());

            // Если удаляемый аспект проигрывал звук, сохраняем его ID
            if (aspect.getData().m_128441_("SoundId")) {
                disableData.m_128359_("SoundId", aspect.getData().m_128461_("SoundId"));
            }

            // The disable entry takes the deleted aspect's trigger, which is the trigger
            // buildAspectItems uses to build the play_sound key.
            Aspect disable = new Aspect(aspect.getTrigger(), "disable_natural", disableData);
            data.addAspect(blockPos, disable, sl);
        }

        // Обновляем меню
        player.m_5661_(Component.m_237115_("aspect.insanemod.aspect_deleted"), true);
        // The grid is rebuilt from world data after the change and before the quest check.
        refresh();
        QuestManager.checkQuestCompletion(sl);
    }

    private void refresh() {
        // Reads the grid again the same way the constructor does; entries past index 17 are
        // dropped and missing ones become filler.
        List<ItemStack> newItems = buildAspectItems();
        for (int i = 0; i < GRID_SLOTS; i++) {
            // Writes through each Slot into the AspectListContainer; m_38946_ is then called once
            // for the whole grid.
            this.f_38839_.get(i).m_5852_(i < newItems.size() ? newItems.get(i) : ItemStack.f_41583_);
        }
        m_38946_();
    }

    /** Принудительно рассылаем MAINHAND клиентам — без этого предмет в руке не обновляется визуально. */
    private void syncHandItem(Player player) {
        // Only a ServerPlayer has a connection to send on; for any other Player nothing happens.
        if (player instanceof ServerPlayer sp) {
            sp.f_8906_.m_9829_(new ClientboundSetEquipmentPacket(
                    sp.m_19879_(),
                    List.of(Pair.of(EquipmentSlot.MAINHAND, sp.m_21205_().m_41777_()))));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int idx) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) {
        // True only while the player's main-hand item is the staff item, and false once the main
        // hand holds something else.
        return player.m_21205_().m_41720_() == ModItems.STAFF.get();
    }
}
