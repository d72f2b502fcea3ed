/*
 * World saved data that places the god_house structure template once and records whether and where
 * it was placed. spawnHouse loads the template, centres it in X and Z on the fixed base point,
 * places it, and stores that point together with the spawned flag. load and m_7176_ read and write
 * both values, so a flag restored from a save makes spawnHouse skip placement. getPlayerSpawnPos
 * returns a fixed point derived from the same base constants.
 */
package ru.bravibex.insanemod.quest;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.saveddata.SavedData;

import ru.bravibex.insanemod.InsaneMod;

/**
 * SavedData — хранит состояние Дома Бога.
 */
public class GodHouseData extends SavedData {

    private static final String DATA_NAME = "insane_god_house_v1";

    // Координаты центра основания конструкции
    public static final int HOUSE_X = 100000;
    public static final int HOUSE_Z = 100000;
    public static final int HOUSE_Y = 100;

    private boolean houseSpawned = false;
    /**
     * Stays null until spawnHouse succeeds or a saved HousePos is loaded. It holds the base
     * centre, not the template corner.
     */
    private BlockPos housePos = null;

    public static GodHouseData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                GodHouseData::load,
                GodHouseData::new,
                DATA_NAME
        );
    }

    private static GodHouseData load(CompoundTag tag) {
        GodHouseData data = new GodHouseData();
        data.houseSpawned = tag.m_128471_("HouseSpawned");
        if (tag.m_128441_("HousePos"))
            data.housePos = NbtUtils.m_129239_(tag.m_128469_("HousePos"));
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("HouseSpawned", houseSpawned);
        if (housePos != null)
            tag.m_128365_("HousePos", NbtUtils.m_129224_(housePos));
        return tag;
    }

    public boolean isHouseSpawned() { return houseSpawned; }
    public BlockPos getHousePos()   { return housePos; }

    // ── Спавн конструкции ─────────────────────────────────────────────────────

    /**
     * Размещает структуру god_house на заданных координатах.
     * Если дом уже размещён, ничего не делает.
     */
    public void spawnHouse(ServerLevel level) {
        // Once the flag is set, including when it is restored by load, no second copy of the
        // structure is placed.
        if (houseSpawned) return;

        BlockPos spawnPos = new BlockPos(HOUSE_X, HOUSE_Y, HOUSE_Z);

        StructureTemplate template = level.m_215082_()
                .m_230359_(ResourceLocation.fromNamespaceAndPath("insanemod", "god_house"));

        // A null template or one of zero size counts as a failure. The method then returns without
        // setting the flag, so a later call tries again.
        if (template == null || template.m_163801_().equals(BlockPos.f_121853_)) {
            InsaneMod.LOGGER.error("[GodHouse] Не удалось загрузить структуру god_house!");
            return;
        }

        // Центрируем шаблон по XZ: смещаем якорь на половину размера.
        // Y не смещаем.
        BlockPos corner = spawnPos.m_7918_(
                -(template.m_163801_().m_123341_() / 2),
                0,
                -(template.m_163801_().m_123343_() / 2)
        );

        StructurePlaceSettings settings = new StructurePlaceSettings();
        // The template is placed at the computed corner. For a template 31 wide and 21 deep,
        // integer division gives offsets -15 and -10, so the corner is (99985, 100, 99990) and X
        // spans 99985 to 100015.
        template.m_230328_(level, corner, spawnPos, settings, level.m_213780_(), 2);

        housePos = spawnPos;
        houseSpawned = true;
        // Both fields change only after the template is placed, so a failed load above leaves them
        // as they were.
        m_77762_();

        InsaneMod.LOGGER.info("[GodHouse] Дом Бога размещён. Центр основания: {}", spawnPos);
    }

    /**
     * Возвращает точку спавна игрока внутри дома.
     * Координаты захардкожены относительно центра основания дома.
     */
    public BlockPos getPlayerSpawnPos() {
        // With the current constants this is (100054, 103, 99986). It depends neither on housePos
        // nor on whether the house was spawned.
        BlockPos target = new BlockPos(HOUSE_X + 54, HOUSE_Y + 3, HOUSE_Z - 14);

        InsaneMod.LOGGER.info("[GodHouse] Расчетная точка спавна игрока (хардкод): {}", target);
        return target;
    }

}
