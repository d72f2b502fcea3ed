package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.item.StaffItem;
import ru.bravibex.insanemod.quest.QuestWorldData;

/** I9: /currentQuest and /switchQuest, typed by the player on the stand-in server. */
class CommandsTest {
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void boot() throws Exception {
        ModLoader.loadMods(Dist.CLIENT);
        if (Minecraft.m_91087_() == null) new Minecraft(new Window(854, 480), new User("Steve", UUID.randomUUID()), Path.of("target"));
        server = new MinecraftServer();
        level = server.m_129783_();
        player = server.login("Steve", 2);
    }

    private String type(ServerPlayer who, String command) {
        int before = who.messages.size();
        server.m_129892_().performPrefixedCommand(who.m_20203_(), command);
        return String.join("\n", who.messages.subList(before, who.messages.size()).stream().map(m -> m.text().getString()).toList());
    }

    private static Block block(String id) {
        return BuiltInRegistries.f_256975_.m_7745_(ResourceLocation.parse(id));
    }

    private static Aspect aspect(AspectTrigger trigger, String action) {
        return new Aspect(trigger, action, new CompoundTag());
    }

    /** Places the block and applies the aspect to it with the staff, sneaking, as a player does. */
    private void applyWithStaff(BlockPos pos, String blockId, Aspect aspect) {
        level.m_7731_(pos, block(blockId).m_49966_(), 3);
        ItemStack staff = new ItemStack(ModItems.STAFF.get());
        StaffItem.setAspectAt(staff, StaffItem.SLOT_CREATOR, aspect.serialize());
        player.m_21008_(InteractionHand.MAIN_HAND, staff);
        player.m_20260_(true);
        staff.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    @Test
    void currentQuestBeforeDuringAndAfterTheChain() {
        assertTrue(type(player, "/currentQuest").contains("Квесты ещё не начаты."));

        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        String during = type(player, "/currentQuest");
        assertTrue(during.contains("Текущий квест: Пробуждение"), during);
        assertTrue(during.contains("Замешанные блоки: Torch §7|§r Furnace §7|§r Fire"), during);

        type(player, "/switchQuest 2");
        applyWithStaff(new BlockPos(0, 64, 5), "minecraft:tnt", aspect(AspectTrigger.USE, "explode"));
        applyWithStaff(new BlockPos(1, 64, 5), "minecraft:anvil", aspect(AspectTrigger.USE, "play_sound"));
        applyWithStaff(new BlockPos(1, 64, 5), "minecraft:anvil", aspect(AspectTrigger.ON_PLACE, "apply_gravity"));
        Aspect hideFall = aspect(AspectTrigger.ON_PLACE, "disable_natural");
        hideFall.getData().m_128359_("DisabledActionId", "apply_gravity");
        applyWithStaff(new BlockPos(2, 64, 5), "minecraft:note_block", hideFall);

        assertTrue(type(player, "/currentQuest").contains("Все квесты Бога выполнены!"));
        // A finished chain is not started again by another player's first advancement.
        server.login("Alex", 0).awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        assertNull(QuestWorldData.get(level).getCurrentQuest());
    }

    @Test
    void switchQuestReplacesTheOldQuestsAspectsWithTheNewOnes() {
        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        AspectWorldData data = AspectWorldData.get(level);
        QuestWorldData quests = QuestWorldData.get(level);
        BlockPos torch = new BlockPos(0, 64, 0);
        BlockPos stone = new BlockPos(1, 64, 0);
        level.m_7731_(torch, block("minecraft:torch").m_49966_(), 3);
        level.m_7731_(stone, block("minecraft:stone").m_49966_(), 3);
        data.addAspect(torch, aspect(AspectTrigger.USE, "explode"), level);
        data.addAspect(stone, aspect(AspectTrigger.USE, "explode"), level);
        quests.markDiscovered("minecraft:torch", AspectTrigger.ON_PLACE, "play_sound");

        String told = type(player, "/switchQuest 1");

        assertTrue(data.getAspects(torch).isEmpty());
        assertEquals(1, data.getAspects(stone).size());
        assertFalse(quests.isDiscovered("minecraft:torch", AspectTrigger.ON_PLACE, "play_sound"));
        assertFalse(data.hasBlockTypeAspectsInstance(block("minecraft:torch")));
        assertEquals("spawn_bees", data.getBlockTypeAspectsInstance(block("minecraft:composter")).get(0).getActionId());
        assertTrue(ClientBlockTypeAspectCache.hasAspects(block("minecraft:composter")));
        assertFalse(ClientBlockTypeAspectCache.hasAspects(block("minecraft:torch")));
        assertTrue(told.contains("Квест успешно переключен!"), told);
        assertTrue(told.contains("Новый квест: Гармония"), told);

        assertTrue(type(player, "/switchQuest -1").contains("Квесты отключены."));
        assertEquals(-1, quests.getCurrentQuestIndex());
        assertFalse(data.hasBlockTypeAspectsInstance(block("minecraft:composter")));
    }

    @Test
    void switchQuestNeedsOpLevelTwoAndAnIndexInRange() {
        ServerPlayer guest = server.login("Guest", 1);
        assertTrue(type(guest, "/switchQuest 1").contains("Unknown command"));
        assertTrue(type(guest, "/currentQuest").contains("Квесты ещё не начаты."));

        assertTrue(type(player, "/switchQuest 3").contains("Integer must not be more than 2, found 3"));
        assertTrue(type(player, "/switchQuest -2").contains("Integer must not be less than -1, found -2"));
        assertEquals(-1, QuestWorldData.get(level).getCurrentQuestIndex());
    }
}
