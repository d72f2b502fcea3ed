/*
 * Runs the quest commands through the server's own command dispatcher, exactly as chat would. It
 * then reads back only the replies the player got for each command. The tests cover the three
 * replies of /currentQuest and what /switchQuest clears and installs. They also cover its
 * permission and range checks, and whether quest state survives reopening a world saved in a
 * temporary folder.
 */
package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;
import ru.bravibex.insanemod.quest.QuestWorldData;

/** /currentQuest and /switchQuest, typed by the player on the stand-in server. */
class CommandsTest {
    private final Host host = new Host();
    private final MinecraftServer server = host.server;
    private final ServerLevel level = host.level;
    private final ServerPlayer player = host.player;

    /**
     * Remembers the message count first, so only replies to this command are joined, one per line.
     */
    private String type(ServerPlayer who, String command) {
        int before = who.messages.size();
        // The player's own command source is used, so their permission level decides which
        // commands exist for them.
        who.m_20194_().m_129892_().performPrefixedCommand(who.m_20203_(), command);
        return String.join("\n", who.messages.subList(before, who.messages.size()).stream().map(m -> m.text().getString()).toList());
    }

    @Test
    void currentQuestBeforeDuringAndAfterTheChain() {
        // Before any advancement no quest has started.
        assertTrue(type(player, "/currentQuest").contains("Квесты ещё не начаты."));

        // The first advancement starts the chain at its first quest.
        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        String during = type(player, "/currentQuest");
        assertTrue(during.contains("Текущий квест: Пробуждение"), during);
        // The involved blocks are listed with §7| separators and §r resets between names.
        assertTrue(during.contains("Замешанные блоки: Torch §7|§r Furnace §7|§r Fire"), during);

        // Jumps straight to index 2, the top of the allowed range.
        type(player, "/switchQuest 2");
        // The test expects these four staff applications to finish quest 2; the last one hides
        // apply_gravity on a note block.
        host.applyWithStaff(new BlockPos(0, 64, 5), "minecraft:tnt", Host.aspect(AspectTrigger.USE, "explode"));
        host.applyWithStaff(new BlockPos(1, 64, 5), "minecraft:anvil", Host.aspect(AspectTrigger.USE, "play_sound"));
        host.applyWithStaff(new BlockPos(1, 64, 5), "minecraft:anvil", Host.aspect(AspectTrigger.ON_PLACE, "apply_gravity"));
        Aspect hideFall = Host.aspect(AspectTrigger.ON_PLACE, "disable_natural");
        hideFall.getData().m_128359_("DisabledActionId", "apply_gravity");
        host.applyWithStaff(new BlockPos(2, 64, 5), "minecraft:note_block", hideFall);

        // After the last quest the chain reports itself complete.
        assertTrue(type(player, "/currentQuest").contains("Все квесты Бога выполнены!"));
        // A finished chain is not started again by another player's first advancement.
        server.login("Alex", 0).awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        // A new player's first advancement must not restart the finished chain, so no current
        // quest is set.
        assertNull(QuestWorldData.get(level).getCurrentQuest());
    }

    @Test
    void switchQuestReplacesTheOldQuestsAspectsWithTheNewOnes() {
        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        AspectWorldData data = AspectWorldData.get(level);
        QuestWorldData quests = QuestWorldData.get(level);
        BlockPos torch = new BlockPos(0, 64, 0);
        BlockPos stone = new BlockPos(1, 64, 0);
        level.m_7731_(torch, Host.block("minecraft:torch").m_49966_(), 3);
        level.m_7731_(stone, Host.block("minecraft:stone").m_49966_(), 3);
        // A position aspect on a torch and one on a stone; only the torch's block belongs to the
        // quest being left.
        data.addAspect(torch, Host.aspect(AspectTrigger.USE, "explode"), level);
        data.addAspect(stone, Host.aspect(AspectTrigger.USE, "explode"), level);
        // A discovery of the old quest, which the switch is expected to forget.
        quests.markDiscovered("minecraft:torch", AspectTrigger.ON_PLACE, "play_sound");

        String told = type(player, "/switchQuest 1");

        // The torch's position aspects are cleared, while the stone keeps its one aspect.
        assertTrue(data.getAspects(torch).isEmpty());
        assertEquals(1, data.getAspects(stone).size());
        assertFalse(quests.isDiscovered("minecraft:torch", AspectTrigger.ON_PLACE, "play_sound"));
        // The old quest's type aspects are removed and the new quest's are installed, both in
        // world data and in the client cache.
        assertFalse(data.hasBlockTypeAspectsInstance(Host.block("minecraft:torch")));
        assertEquals("spawn_bees", data.getBlockTypeAspectsInstance(Host.block("minecraft:composter")).get(0).getActionId());
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:composter")));
        assertFalse(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:torch")));
        assertTrue(told.contains("Квест успешно переключен!"), told);
        assertTrue(told.contains("Новый квест: Гармония"), told);

        // Index -1 turns quests off and removes the type aspects the last quest gave.
        assertTrue(type(player, "/switchQuest -1").contains("Квесты отключены."));
        assertEquals(-1, quests.getCurrentQuestIndex());
        assertFalse(data.hasBlockTypeAspectsInstance(Host.block("minecraft:composter")));
    }

    @Test
    void switchQuestNeedsOpLevelTwoAndAnIndexInRange() {
        // Op level 1 is below the 2 needed, so /switchQuest is not even known to the guest, while
        // /currentQuest works for anyone.
        ServerPlayer guest = server.login("Guest", 1);
        assertTrue(type(guest, "/switchQuest 1").contains("Unknown command"));
        assertTrue(type(guest, "/currentQuest").contains("Квесты ещё не начаты."));

        // The index argument is bounded to -1 through 2, and out-of-range values are refused
        // before the command body runs.
        assertTrue(type(player, "/switchQuest 3").contains("Integer must not be more than 2, found 3"));
        assertTrue(type(player, "/switchQuest -2").contains("Integer must not be less than -1, found -2"));
        // A refused switch leaves the index at -1.
        assertEquals(-1, QuestWorldData.get(level).getCurrentQuestIndex());
    }

    @Test
    void questAndTeleportKeptWhenTheWorldIsOpenedAgain(@TempDir Path world) {
        GameProfile steve = new GameProfile(UUID.randomUUID(), "Steve");
        MinecraftServer first = new MinecraftServer(world);
        ServerPlayer player = first.login(steve, 2);
        // The welcome message comes only on the player's first join.
        assertTrue(player.messages.get(0).text().getString().contains("Ты оказался в доме Бога"));
        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        type(player, "/switchQuest 1");
        first.stopServer();

        ServerPlayer again = new MinecraftServer(world).login(steve, 2);
        // After reopening, the quest set before the stop and its campfire type aspect are both
        // back, and no second welcome is sent.
        assertTrue(type(again, "/currentQuest").contains("Текущий квест: Гармония"));
        assertTrue(AspectWorldData.get(again.m_284548_()).hasBlockTypeAspectsInstance(Host.block("minecraft:campfire")));
        assertFalse(again.messages.stream().anyMatch(m -> m.text().getString().contains("Ты оказался в доме Бога")));
    }
}
