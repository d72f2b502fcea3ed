/*
 * Turns Forge events into aspect triggers on the server and keeps players in step with aspect and
 * quest state. Block placement, breaking, clicks, break-speed calls and every level tick feed
 * positions into fire. fire runs the aspects stored for that exact position in AspectWorldData,
 * then the aspects registered for the block's type, and records first discoveries in
 * QuestWorldData. Chunk loads seed block-type aspects from the current quest. Logins and dimension
 * changes resend synced data and handle the one-time house spawn and teleport. AspectWorldData and
 * QuestWorldData are fetched per ServerLevel on each call, with no cached copies kept in this
 * class.
 */
package ru.bravibex.insanemod.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.aspect.action.ActionRegistry;
import ru.bravibex.insanemod.aspect.action.IAspectAction;
import ru.bravibex.insanemod.inventory.AspectContainerMenu;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.item.StaffItem;
import ru.bravibex.insanemod.quest.GodHouseData;
import ru.bravibex.insanemod.quest.PlayerTeleportData;
import ru.bravibex.insanemod.quest.Quest;
import ru.bravibex.insanemod.quest.QuestManager;
import ru.bravibex.insanemod.quest.QuestWorldData;

/**
 * Главный обработчик событий аспектов (триггеры).
 */
@Mod.EventBusSubscriber(modid = "insanemod")
public class AspectEventHandler {

    @SubscribeEvent
    public static void onPlayerChangeDim(PlayerEvent.PlayerChangedDimensionEvent event) {
        // После смены измерения заново рассылаем лучи и аспекты типов блоков.
        if (event.getEntity().m_9236_() instanceof ServerLevel sl) {
            // Only beams and block-type aspects are resent here; per-position aspects are resent
            // through syncAspectsToAll on login but not on a dimension change.
            AspectWorldData data = AspectWorldData.get(sl);
            data.syncBeamsToAll(sl);
            data.syncBlockTypeAspectsToAll(sl);
        }
    }

    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        ResourceLocation advId = event.getAdvancement().m_138327_();
        // Первый ивент — вход в мир/root advancement
        if (advId != null && advId.equals(ResourceLocation.parse("minecraft:story/root"))) {
            QuestManager.startFirstQuest(event.getEntity());
        }
    }

    /** Поставил блок — квесты + ON_PLACE. */
    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (!(e.getLevel() instanceof ServerLevel sl)) return;
        BlockPos pos = e.getPos();
        BlockState state = e.getPlacedBlock();

        AspectWorldData data = AspectWorldData.get(sl);

        // Quest progress is updated before the ON_PLACE aspects run, so the quest sees the
        // placement before any aspect acts on the position.
        QuestManager.onBlockPlaced(sl, pos, state);

        QuestWorldData qd = QuestWorldData.get(sl);

        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        String blockIdStr = blockId.toString();

        // Обработка ON_PLACE
        fire(sl, pos, AspectTrigger.ON_PLACE, e.getEntity());
    }

    /** Сломал блок — запуск ON_BREAK аспектов. */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent e) {
        if (!(e.getLevel() instanceof ServerLevel sl)) return;
        BlockPos pos = e.getPos();
        BlockState state = e.getState();

        // Runs at default priority, so it fires before AspectExtraEventHandler.onBreak, at LOW
        // priority, clears the position's aspects; swapping those priorities would leave ON_BREAK
        // with no position aspects to run.
        fire(sl, pos, AspectTrigger.ON_BREAK, e.getPlayer());
    }

    /** Чанк загружается — сид аспектов в таблицу типов блоков (идемпотентно). */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load e) {
        if (e.getLevel().m_5776_()) return;
        if (!(e.getLevel() instanceof ServerLevel sl)) return;

        QuestWorldData qd = QuestWorldData.get(sl);
        // Seeding waits until quests have started, so chunks loaded before that get no block-type
        // aspects from this handler.
        if (!qd.hasStartedQuests()) return; // квесты ещё не выданы

        AspectWorldData data = AspectWorldData.get(sl);
        Quest quest = qd.getCurrentQuest();
        if (quest == null) return;

        for (Quest.QuestBlock qb : quest.getBlocks()) {
            // Quest block ids that are not in the block registry are skipped.
            Block block = BuiltInRegistries.f_256975_.m_6612_(qb.blockId()).orElse(null);
            if (block == null) continue;
            // Only block types with no aspects yet are seeded, so every chunk load repeats the
            // check but never replaces aspects already assigned to a block type.
            if (data.getBlockTypeAspectsInstance(block).isEmpty()) {
                data.setBlockTypeAspects(block, qb.aspects());
            }
        }
    }

    /**
     * Runs at HIGHEST priority so the vanilla interaction can be cancelled before normal-priority
     * subscribers handle it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUse(PlayerInteractEvent.RightClickBlock e) {
        Level level = e.getLevel();
        if (level.m_5776_()) return;

        Player player = e.getEntity();
        ItemStack held = player.m_21205_();
        BlockPos pos = e.getPos();

        // A BlockItem in hand returns early, so placing blocks is never intercepted here, even
        // against blocks with USE aspects.
        if (held.m_41720_() instanceof BlockItem) return;

        if (held.m_41720_() == ModItems.STAFF.get()) {
            CompoundTag activeAspect = StaffItem.getActiveAspect(held);
            // Returns when the staff has an active aspect tag for which m_128456_ is false;
            // otherwise the aspect GUI opens at pos and the click is consumed.
            if (activeAspect != null && !activeAspect.m_128456_()) return;

            if (player instanceof ServerPlayer sp) {
                openAspectGui(sp, pos, held);
            }
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (!(level instanceof ServerLevel sl)) return;

        AspectWorldData data = AspectWorldData.get(sl);
        BlockState state = sl.m_8055_(pos);

        List<Aspect> customUseAspects = data.getAspectsByTrigger(pos, AspectTrigger.USE);
        List<Aspect> blockUseAspects = data.getBlockTypeAspectsInstance(state.m_60734_())
                .stream().filter(a -> a.getTrigger() == AspectTrigger.USE).toList();

        // Vanilla use goes ahead only when both the position and the block type have no USE
        // aspects. A disable_natural aspect stored with the USE trigger also counts, so it blocks
        // use even though fire skips executing it.
        boolean allowUse = customUseAspects.isEmpty() && blockUseAspects.isEmpty();

        if (!allowUse) {
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.SUCCESS);
            fire(level, pos, AspectTrigger.USE, player);
        }
    }

    @SubscribeEvent
    public static void onAttack(PlayerInteractEvent.LeftClickBlock e) {
        fire(e.getLevel(), e.getPos(), AspectTrigger.ATTACK, e.getEntity());
    }

    /**
     * Per-player game tick at which ON_HIT last fired, keyed by UUID and shared by all levels.
     */
    private static final Map<UUID, Long> LAST_HIT_TICK = new HashMap<>();
    private static final long HIT_INTERVAL_TICKS = 4L;

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed e) {
        Player player = e.getEntity();
        if (player.m_9236_().m_5776_()) return;

        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        BlockPos pos = e.getPosition().orElse(null);
        if (pos == null) return;

        long now = sl.m_46467_();
        Long last = LAST_HIT_TICK.get(player.m_20148_());
        // Throttles ON_HIT to once every HIT_INTERVAL_TICKS per player. For example, with last =
        // 100, a call at now = 103 returns, and a call at now = 104 fires and stores 104.
        if (last != null && (now - last) < HIT_INTERVAL_TICKS) return;

        LAST_HIT_TICK.put(player.m_20148_(), now);
        fire(player.m_9236_(), pos, AspectTrigger.ON_HIT, player);
    }

    /** Универсальный запуск аспектов + обработка disable_* */
    public static void fire(Level level, BlockPos pos, AspectTrigger trigger, Entity actor) {
        if (level.m_5776_()) return;
        if (!(level instanceof ServerLevel sl)) return;

        AspectWorldData data = AspectWorldData.get(sl);
        BlockState state = sl.m_8055_(pos);

        List<Aspect> posAspects = data.getAspectsByTrigger(pos, trigger);

        // disable_natural aspects at the position act only as markers; each one carrying a
        // DisabledActionId names an action that block-type aspects here may not run.
        Set<String> disabledActions = new HashSet<>();
        for (Aspect a : posAspects) {
            if ("disable_natural".equals(a.getActionId()) && a.getData().m_128441_("DisabledActionId")) {
                disabledActions.add(a.getData().m_128461_("DisabledActionId"));
            }
        }

        List<Aspect> blockAspects = data.getBlockTypeAspectsInstance(state.m_60734_())
                .stream().filter(a -> a.getTrigger() == trigger).toList();

        // Returns when neither list has aspects; a position holding only disable_natural markers
        // still continues, but none of them is executed.
        if (posAspects.isEmpty() && blockAspects.isEmpty()) return;

        // A single context is shared by every aspect run in this call.
        AspectContext ctx = new AspectContext(level, pos, state, actor, null, trigger, false);

        // Точечные — без суппресса
        for (Aspect a : posAspects) {
            // Position aspects run even when their action id is listed as disabled; the
            // suppression applies only to block-type aspects below.
            if ("disable_natural".equals(a.getActionId())) continue;
            a.execute(ctx);
        }

        // Типовые — прогрессия
        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        String blockIdStr = blockId.toString();
        QuestWorldData qd = QuestWorldData.get(sl);

        List<Aspect> newlyDiscovered = new ArrayList<>();
        for (Aspect a : blockAspects) {
            // Example: a marker here with DisabledActionId "x" skips a block-type aspect whose
            // action id is "x", so it neither runs nor counts as discovered, while the other
            // block-type aspects still do both.
            if (disabledActions.contains(a.getActionId())) continue;
            a.execute(ctx);

            // Discovery is keyed by block id, trigger and action id; only aspects for which
            // markDiscovered returns true are announced.
            if (qd.markDiscovered(blockIdStr, trigger, a.getActionId())) {
                newlyDiscovered.add(a);
            }
        }

        // Discoveries by a non-player actor, or by PASSIVE and ON_RANDOM_TICK, which pass a null
        // actor, are recorded but send no message.
        if (!newlyDiscovered.isEmpty() && actor instanceof Player player) {
            for (Aspect a : newlyDiscovered) {
                IAspectAction action = ActionRegistry.get(a.getActionId());
                // Falls back to the raw action id when ActionRegistry has no action for it.
                String actionName = action != null
                        ? Component.m_237115_(action.getTranslationKey()).getString()
                        : a.getActionId();
                player.m_5661_(
                        Component.m_237113_("✦ Открыт аспект: ")
                                .m_130940_(ChatFormatting.GOLD)
                                .m_7220_(Component.m_237113_(actionName)
                                        .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD)),
                        true
                );
            }
        }
    }

    // ── Отключение натуральных звуков ────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlaySound(PlayLevelSoundEvent.AtPosition e) {
        // Runs at HIGHEST priority so the sound can be cancelled before lower-priority listeners
        // receive it.
        if (e.getLevel().m_5776_()) return;
        // The sound's coordinates become a block position, so only disable_natural aspects stored
        // at that block can mute it.
        BlockPos pos = BlockPos.m_274561_(
                e.getPosition().m_7096_(), e.getPosition().m_7098_(), e.getPosition().m_7094_());

        AspectWorldData data = AspectWorldData.get((ServerLevel) e.getLevel());
        List<Aspect> aspects = data.getAspects(pos);

        ResourceLocation playedSoundLoc =
                e.getSound().m_203543_()
                        .map(ResourceKey::m_135782_)
                        .orElse(null);
        // A sound whose holder yields no resource key is never muted.
        if (playedSoundLoc == null) return;
        String playedSoundStr = playedSoundLoc.toString();

        for (Aspect a : aspects) {
            if (!"disable_natural".equals(a.getActionId())) continue;
            String disabledId = a.getData().m_128461_("SoundId");
            // The stored SoundId must equal the full sound id string; an empty SoundId matches
            // nothing.
            if (!disabledId.isEmpty() && disabledId.equals(playedSoundStr)) {
                e.setCanceled(true);
                return;
            }
        }
    }

    // ── Вспомогательные методы ───────────────────────────────────────────────

    public static void openAspectGui(ServerPlayer player, BlockPos pos, ItemStack staff) {
        // The position is written into the open-screen buffer so the client can build its menu for
        // the same block, while the server-side menu receives the staff stack directly.
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider(
                        (id, inv, p) -> new AspectContainerMenu(id, inv, pos, staff),
                        Component.m_237115_("container.insanemod.aspect_container")
                ), buf -> buf.m_130064_(pos)
        );
    }

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent e) {
        // Works once per tick, in the END phase, and only for server levels.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.level instanceof ServerLevel sl)) return;

        AspectWorldData data = AspectWorldData.get(sl);
        long gameTime = sl.m_46467_();

        // Entities standing on a block step on it each tick; blocks their box touches from the side collide.
        for (Entity en : sl.m_8583_()) {
            if (en.m_20096_()) fire(sl, en.m_20097_(), AspectTrigger.STEP_ON, en);
            // The entity box is widened by 0.01 on both horizontal axes so blocks touching it from
            // the side are included. Positions where m_60795_ is true are dropped before COLLIDE
            // fires once per touched position.
            BlockPos.m_121921_(en.m_20191_().m_82377_(0.01, 0, 0.01)).map(BlockPos::m_7949_)
                    .filter(p -> !sl.m_8055_(p).m_60795_()).toList()
                    .forEach(p -> fire(sl, p, AspectTrigger.COLLIDE, en));
        }

        // Positions are copied into a new set because the aspects run below may add or remove
        // positions in AspectWorldData during the loop.
        for (BlockPos pos : new HashSet<>(data.getAllPositions())) {
            List<Aspect> aspects = data.getAspects(pos);

            BlockState state = sl.m_8055_(pos);
            // Particles appear every 20 game ticks, for example at times 0, 20 and 40, for
            // positions that have aspects and a state where m_60795_ is false.
            if (!aspects.isEmpty() && !state.m_60795_() && (gameTime % 20 == 0)) {
                sl.m_8767_(ParticleTypes.f_123748_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                        2, 0.3, 0.3, 0.3, 0.05);
            }

            // PASSIVE goes through fire every tick, so it also runs block-type aspects and records
            // discoveries; ON_TICK below runs only position aspects and records nothing.
            fire(sl, pos, AspectTrigger.PASSIVE, null);
            // ON_RANDOM_TICK fires only on ticks where the draw with bound 4096 comes out below 3.
            if (sl.m_213780_().m_188503_(4096) < 3) fire(sl, pos, AspectTrigger.ON_RANDOM_TICK, null);

            List<Aspect> ticking = data.getAspectsByTrigger(pos, AspectTrigger.ON_TICK);
            if (ticking.isEmpty()) continue;

            // The state is read again because the fire calls above may have changed the block at
            // pos.
            AspectContext ctx = new AspectContext(sl, pos, sl.m_8055_(pos),
                    null, null, AspectTrigger.ON_TICK, false);
            for (Aspect a : ticking) {
                if ("disable_natural".equals(a.getActionId())) continue;
                a.execute(ctx);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;

        // Синхронизируем лучи и аспекты
        AspectWorldData data = AspectWorldData.get(sl);
        data.syncBeamsToAll(sl);
        data.syncAspectsToAll(sl);
        data.syncBlockTypeAspectsToAll(sl);

        // Спавним дом бога если не существует
        GodHouseData houseData = GodHouseData.get(sl);
        // The house is spawned on the first login that finds it missing; later logins skip it.
        if (!houseData.isHouseSpawned()) {
            houseData.spawnHouse(sl);
        }

        // Телепортируем только если ещё не телепортировали
        PlayerTeleportData teleportData = PlayerTeleportData.get(sl);
        UUID uuid = player.m_20148_();

        // A player is marked only once a spawn position exists, so a login while getPlayerSpawnPos
        // returns null leaves the player unmarked and tried again on the next login.
        if (!teleportData.hasBeenTeleportedToHouse(uuid)) {
            BlockPos target = houseData.getPlayerSpawnPos();
            if (target != null) {
                player.m_8999_(sl, target.m_123341_(), target.m_123342_(), target.m_123343_(), 180, 0);
                teleportData.markTeleportedToHouse(uuid);

                player.m_5661_(
                        Component.m_237113_("§6✦ Ты оказался в доме Бога...")
                                .m_130940_(ChatFormatting.GOLD), false);
            }
        }
    }
}
