/*
 * Grows a bounded pool of a chosen block outward from an aspect position over repeated ticks, and
 * removes the pool again when the source is broken. On ON_TICK, execute records the block at the
 * source once as SourceBlock and loads the recorded positions and levels from FluidBlocks. It then
 * checks each position against the world and adds up to four new positions, lower ones first,
 * spreading sideways only over a solid floor. The helper methods decide which positions accept the
 * block, what counts as a floor, which state a level maps to, and how the map is read from and
 * written back to the aspect data.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

import ru.bravibex.insanemod.InsaneMod;
import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class FluidAction implements IAspectAction {
    /**
     * The highest level a sideways step can reach; a position loaded with a larger level is
     * removed.
     */
    private static final int HORIZONTAL_SPREAD = 7;
    /**
     * Caps the positions added by one call, counting downward and sideways steps together.
     */
    private static final int MAX_SPREAD_PER_TICK = 4; // Ограничение рывков

    @Override public String getId() { return "fluid"; }
    @Override public AspectCategory getCategory() { return AspectCategory.WORLD; }

    @Override public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.ON_TICK, AspectTrigger.ON_BREAK);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;
        BlockPos sourcePos = ctx.pos();

        // Breaking the source clears every recorded fluid block, whatever now stands in those
        // positions. They are recorded in the data of the position's spreading (ON_TICK) fluid aspect.
        if (ctx.trigger() == AspectTrigger.ON_BREAK) {
            // Levels from the break aspect's own data are merged with those of every fluid aspect
            // at the same position, and duplicate positions collapse into one key.
            Map<BlockPos, Integer> fluidLevels = loadFluidLevels(data);
            for (Aspect a : AspectWorldData.get(sl).getAspects(sourcePos)) {
                if (getId().equals(a.getActionId())) fluidLevels.putAll(loadFluidLevels(a.getData()));
            }
            InsaneMod.LOGGER.info("[FLUID] ON_BREAK at {}. Destroying {} blocks.", sourcePos, fluidLevels.size());
            for (BlockPos target : fluidLevels.keySet()) {
                sl.m_7731_(target, Blocks.f_50016_.m_49966_(), 3);
            }
            return;
        }

        // The spreading work runs only when the counter read from the level is a multiple of 4,
        // which is one call in four.
        if (sl.m_46467_() % 4 != 0) return; // Rate limit

        // 1. Инициализация данных о жидкости
        if (!data.m_128441_("SourceBlock")) {
            // The block at the position is read once and stored as SourceBlock. If its state
            // passes m_60795_, nothing is recorded and the call ends.
            BlockState currentState = ctx.state();
            if (currentState.m_60795_()) return;
            ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(currentState.m_60734_());
            data.m_128359_("SourceBlock", blockId.toString());
            AspectWorldData.get(sl).m_77762_();
        }

        String sourceBlockId = data.m_128461_("SourceBlock");
        // A SourceBlock id that resolves to nothing or to the air block stops the call before any
        // world change.
        Block sourceBlock = BuiltInRegistries.f_256975_.m_7745_(ResourceLocation.parse(sourceBlockId));
        if (sourceBlock == null || sourceBlock == Blocks.f_50016_) return;

        // 2. Загрузка карты текущих блоков жидкости
        Map<BlockPos, Integer> fluidLevels = loadFluidLevels(data);
        // Исходник всегда присутствует в карте
        fluidLevels.putIfAbsent(sourcePos, 0);

        // Tracks whether the map now differs from the stored list, so the data is saved only when
        // something changed.
        boolean changed = false;

        // 3. Сначала проверяем существующие блоки: они целы? не перекрыты?
        Iterator<Map.Entry<BlockPos, Integer>> iterator = fluidLevels.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = iterator.next();
            BlockPos p = entry.getKey();
            // The source itself is never checked or replaced here; it stays in the map at level 0.
            if (p.equals(sourcePos)) continue;

            BlockState state = sl.m_8055_(p);
            // When an entry is dropped, whatever block now stands at that position is also set to
            // air.
            if (!isOurFluid(state, sourceBlock) || entry.getValue() > HORIZONTAL_SPREAD) { // Блок закрыт/уничтожен
                // Блок перекрыт, уничтожен или вышел за предел растекания — убираем его
                sl.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                iterator.remove();
                changed = true;
            } else {
                // Приводим уровень жидкости к ожидаемому
                BlockState expected = getFluidState(sourceBlock, entry.getValue());
                // A block of the right type but with a different level state is rewritten to the
                // level the map holds.
                if (!state.equals(expected)) {
                    sl.m_7731_(p, expected, 3);
                    changed = true;
                }
            }
        }

        // 4. Распространение, не более MAX_SPREAD_PER_TICK новых блоков за раз
        // Сортируем по высоте (сначала нижние точки)
        List<BlockPos> currentFluids = new ArrayList<>(fluidLevels.keySet());
        // Sorting by y lets lower positions claim the limited slots first, and positions at the
        // same height keep their map order.
        currentFluids.sort(Comparator.comparingInt(Vec3i::m_123342_));

        List<BlockPos> newFluids = new ArrayList<>();

        for (BlockPos p : currentFluids) {
            if (newFluids.size() >= MAX_SPREAD_PER_TICK) break; // Остальные подтекут в следующие тики

            int currentLevel = fluidLevels.get(p);
            // Positions at level 7 stop spreading, so sideways growth ends seven steps from where
            // the fluid last fell.
            if (currentLevel >= HORIZONTAL_SPREAD) continue;

            // Example: with a source at y 64 and air below, one qualifying call adds y 63 at level
            // 1. On a later call, y 63 adds up to four neighbours at level 2 if it has a solid
            // floor. The source finds y 63 already in the map and, with its own fluid below it,
            // adds nothing.
            BlockPos down = p.m_7495_();
            // Спускаемся, если там есть место
            if (!fluidLevels.containsKey(down) && canBeFluid(sl, down)) {
                newFluids.add(down);
                fluidLevels.put(down, 1); // Стекающая вниз жидкость получает уровень 1
                changed = true;
            } else {
                // Заполняем горизонтальную поверхность в ближайшие стороны ТОЛЬКО если упёрлись в пол
                if (hasSolidFloor(sl, p, fluidLevels, sourcePos)) {
                    // This check and the one at the top of the outer loop together keep newFluids
                    // at four entries or fewer.
                    for (Direction dir : Direction.Plane.HORIZONTAL) {
                        if (newFluids.size() >= MAX_SPREAD_PER_TICK) break;

                        BlockPos side = p.m_121945_(dir);
                        if (!fluidLevels.containsKey(side) && canBeFluid(sl, side)) {
                            newFluids.add(side);
                            fluidLevels.put(side, currentLevel + 1);
                            changed = true;
                        }
                    }
                }
            }
        }

        // 5. Установка новых блоков в мир
        for (BlockPos p : newFluids) {
            // New blocks are placed only after the whole scan, so canBeFluid reads the world as it
            // stood before this call.
            sl.m_7731_(p, getFluidState(sourceBlock, fluidLevels.get(p)), 3);
        }

        // 6. Сохранение данных
        if (changed) {
            // The whole map, source at level 0 included, is written back and replaces FluidBlocks.
            saveFluidLevels(data, fluidLevels);
            AspectWorldData.get(sl).m_77762_();
        }
    }

    /**
     * Only the block type is compared, so the source block counts at any level state.
     */
    private boolean isOurFluid(BlockState state, Block sourceBlock) {
        return state.m_60734_() == sourceBlock;
    }

    /**
     * A position accepts fluid if its state passes m_60795_ or m_247087_.
     */
    private boolean canBeFluid(ServerLevel sl, BlockPos pos) {
        BlockState state = sl.m_8055_(pos);
        return state.m_60795_() || state.m_247087_();
    }

    // Опора под блоком: исходный блок или непустой незаменяемый блок.
    // Своя жидкость опорой не считается.
    private boolean hasSolidFloor(ServerLevel sl, BlockPos pos, Map<BlockPos, Integer> fluidLevels, BlockPos sourcePos) {
        BlockPos below = pos.m_7495_();

        // Под нами исходный блок
        if (below.equals(sourcePos)) return true;

        // Стоим на своей жидкости — это не опора
        if (fluidLevels.containsKey(below)) return false;

        // Beyond those two cases, a floor is any block that passes neither m_60795_ nor m_247087_,
        // which is the opposite of canBeFluid.
        BlockState state = sl.m_8055_(below);
        return !state.m_60795_() && !state.m_247087_();
    }

    /**
     * Blocks that have the LiquidBlock level property get the level clamped to 0..7, so 9 becomes
     * 7 and -1 becomes 0. Other blocks always use their default state.
     */
    private BlockState getFluidState(Block sourceBlock, int level) {
        BlockState defaultState = sourceBlock.m_49966_();
        if (defaultState.m_61138_(LiquidBlock.f_54688_)) {
            int liquidLevel = Math.max(0, Math.min(7, level));
            return defaultState.m_61124_(LiquidBlock.f_54688_, liquidLevel);
        }
        return defaultState;
    }

    private Map<BlockPos, Integer> loadFluidLevels(CompoundTag data) {
        // LinkedHashMap keeps the stored list order, so a save that follows a load writes the
        // entries back in the same order.
        Map<BlockPos, Integer> map = new LinkedHashMap<>();
        // 9 and 10 are the NBT type ids for a list and for compound elements. Data without such a
        // list loads as an empty map.
        if (data.m_128425_("FluidBlocks", 9)) {
            ListTag listTag = data.m_128437_("FluidBlocks", 10);
            for (int i = 0; i < listTag.size(); i++) {
                CompoundTag posTag = listTag.m_128728_(i);
                BlockPos pos = new BlockPos(posTag.m_128451_("X"), posTag.m_128451_("Y"), posTag.m_128451_("Z"));
                int level = posTag.m_128441_("Level") ? posTag.m_128451_("Level") : 1; // Без ключа Level уровень считается 1
                map.put(pos, level);
            }
        }
        return map;
    }

    private void saveFluidLevels(CompoundTag data, Map<BlockPos, Integer> map) {
        // Each entry becomes a compound with X, Y, Z and Level, the format that loadFluidLevels
        // reads.
        ListTag listTag = new ListTag();
        for (Map.Entry<BlockPos, Integer> entry : map.entrySet()) {
            CompoundTag posTag = new CompoundTag();
            posTag.m_128405_("X", entry.getKey().m_123341_());
            posTag.m_128405_("Y", entry.getKey().m_123342_());
            posTag.m_128405_("Z", entry.getKey().m_123343_());
            posTag.m_128405_("Level", entry.getValue());
            listTag.add(posTag);
        }
        data.m_128365_("FluidBlocks", listTag);
    }
}
