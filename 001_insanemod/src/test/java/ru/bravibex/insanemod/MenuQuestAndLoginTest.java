/*
 * Tests of the aspect menu, the first quest and first login. Each test drives a Host fixture
 * through block clicks, menu slot clicks and posted Forge events. It then checks the results in
 * AspectWorldData, the client caches, QuestWorldData and the chat log. The shown helper turns the
 * menu's current items back into "trigger action" strings. Each test can then compare the menu's
 * content in order or find a slot index with indexOf.
 */
package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.client.ClientAspectCache;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;
import ru.bravibex.insanemod.client.render.ClientBeamManager;
import ru.bravibex.insanemod.item.AspectItem;
import ru.bravibex.insanemod.item.StaffItem;
import ru.bravibex.insanemod.item.UnknownAspectItem;
import ru.bravibex.insanemod.network.ModNetwork;
import ru.bravibex.insanemod.network.OpenStaffMenuPacket;
import ru.bravibex.insanemod.quest.GodHouseData;
import ru.bravibex.insanemod.quest.QuestWorldData;

/** The aspect menu; the first quest solved through it by the player, and the next begun; first login. */
class MenuQuestAndLoginTest {
    /**
     * JUnit Jupiter's default lifecycle makes a new instance for each test method, so each test
     * gets a fresh Host.
     */
    private final Host h = new Host();
    /**
     * Field initializers run in declaration order, so h already holds its level when this line
     * runs.
     */
    private final AspectWorldData data = AspectWorldData.get(h.level);

    /** Each shown aspect, "?" marking an undiscovered one. */
    private List<String> shown() {
        // Empty stacks are dropped from the list. The tests use indexOf on this list as a slot
        // index, which relies on no empty slot coming before a filled one.
        return h.player.f_36096_.f_38839_.stream().map(Slot::m_7993_).filter(s -> !s.m_41619_())
                .map(s -> (s.m_41720_() instanceof UnknownAspectItem ? "?" : "") + AspectItem.toAspect(s).getTrigger() + " " + AspectItem.toAspect(s).getActionId())
                .toList();
    }

    /**
     * Sends a PICKUP click on the given slot to the menu held in f_36096_. Button 0 is a left
     * click and button 1 is a right click, matching the test comments below.
     */
    private void click(int slot, int button) {
        h.player.f_36096_.m_150399_(slot, button, ClickType.PICKUP, h.player);
    }

    @Test
    void menuShowsCopiesDeletesAndHints() {
        // Grants the same advancement that starts the first quest in
        // firstQuestSolvedByThePlayerThenTheNext, before any block is placed.
        h.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        // Placing it discovers the furnace's ON_PLACE sound.
        BlockPos furnace = h.place(new BlockPos(0, 64, 2), "minecraft:furnace");
        data.addAspect(furnace, Host.aspect(AspectTrigger.USE, "give_xp"), h.level);
        // The combat slot is active and given no aspect, so a right click on a block opens its
        // menu instead of shooting.
        ItemStack staff = h.holdStaff(StaffItem.SLOT_COMBAT, null);

        h.rightClick(furnace, false);
        // The position's own aspect comes first, then the furnace type's natural ones. A leading
        // "?" marks a natural aspect not yet discovered; ON_PLACE lacks it because placing the
        // furnace above discovered it.
        assertEquals(List.of("USE give_xp", "ON_PLACE play_sound", "?ON_BREAK play_sound", "PASSIVE emit_light", "?STEP_ON set_on_fire"), shown());
        h.told();

        // Slot 2 holds the undiscovered ON_BREAK sound, so the click only sends a warning and
        // leaves the staff without an active aspect.
        click(2, 0);
        assertTrue(h.told().contains("Сначала нужно активировать этот аспект!"));
        assertNull(StaffItem.getActiveAspect(staff));

        // Slot 1 holds the discovered ON_PLACE sound, which is copied into the staff's combat slot
        // with its "Action" tag.
        click(1, 0);
        assertEquals("play_sound", StaffItem.getAspectAt(staff, StaffItem.SLOT_COMBAT).m_128461_("Action"));

        // Right click removes an own aspect, hides a natural one by a disable_natural record.
        click(0, 1);
        assertTrue(data.getAspects(furnace).isEmpty());
        assertEquals("ON_PLACE play_sound", shown().get(0));
        // Slot 0 now holds the natural ON_PLACE sound. Removing it stores a record instead, so
        // getAspects returns one entry again.
        click(0, 1);
        Aspect record = data.getAspects(furnace).get(0);
        assertEquals("disable_natural ON_PLACE play_sound minecraft:block.wood.place", record.getActionId() + " " + record.getData().m_128461_("DisabledTrigger")
                + " " + record.getData().m_128461_("DisabledActionId") + " " + record.getData().m_128461_("SoundId"));
        assertEquals(List.of("?ON_BREAK play_sound", "PASSIVE emit_light", "?STEP_ON set_on_fire"), shown());
        // Deleting the natural emit_light hides it and keeps an own emit_light under another trigger.
        data.addAspect(furnace, Host.aspect(AspectTrigger.USE, "emit_light"), h.level);
        // Slot 0 is now the own USE emit_light and slot 1 the natural PASSIVE emit_light. Only
        // slot 1 is hidden, because the record also matches by trigger.
        click(1, 1);
        assertEquals(List.of("USE emit_light", "?ON_BREAK play_sound", "?STEP_ON set_on_fire"), shown());

        // The menu's m_6875_ check holds while the staff is in the main hand and fails once that
        // hand holds an empty stack.
        assertTrue(h.player.f_36096_.m_6875_(h.player));
        h.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertFalse(h.player.f_36096_.m_6875_(h.player));
    }

    /**
     * Checks by action id only, whatever the trigger.
     */
    private boolean has(BlockPos pos, String action) {
        return data.getAspects(pos).stream().map(Aspect::getActionId).anyMatch(action::equals);
    }

    @Test
    void firstQuestSolvedByThePlayerThenTheNext() {
        // A second player logs in first, so the quest completion broadcast can be checked for both
        // players at the end.
        ServerPlayer alex = h.server.login("Alex", 0);
        h.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        // The advancement starts the first quest and also fills the client's block-type cache for
        // the furnace.
        assertTrue(h.told().contains("Новый квест: Пробуждение"));
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:furnace")));

        // Block-type aspects lost (as on reload) come back on chunk load and on placement.
        data.clearBlockTypeAspects();
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(h.level));
        // Four is the number of natural furnace aspects listed in menuShowsCopiesDeletesAndHints:
        // ON_PLACE, ON_BREAK, PASSIVE and STEP_ON.
        assertEquals(4, data.getBlockTypeAspectsInstance(Host.block("minecraft:furnace")).size());
        data.clearBlockTypeAspects();
        BlockPos furnace = h.place(new BlockPos(0, 63, 0), "minecraft:furnace");
        assertEquals(4, data.getBlockTypeAspectsInstance(Host.block("minecraft:furnace")).size());
        BlockPos fire = h.place(new BlockPos(0, 64, 3), "minecraft:fire");
        BlockPos torch = h.place(new BlockPos(2, 64, 3), "minecraft:torch");

        // Discover: the fire used by hand, the furnace stood on.
        h.rightClick(fire, false);
        h.tick(1);
        assertTrue(h.told().contains("Открыт аспект"));

        // The fire's process_item to the furnace.
        ItemStack staff = h.holdStaff(StaffItem.SLOT_CREATOR, null);
        h.rightClick(fire, false);
        click(shown().indexOf("USE process_item"), 0);
        h.rightClick(furnace, true);
        assertTrue(has(furnace, "process_item"));

        // To the empty combat slot; copy the furnace's light, delete it there.
        h.player.m_146926_(-90);
        staff.m_41720_().m_7203_(h.level, h.player, InteractionHand.MAIN_HAND);
        h.rightClick(furnace, false);
        // The left click copies the natural light into the staff. The right click then hides it on
        // the furnace, while the copy stays on the staff for the torch and the fire.
        click(shown().indexOf("PASSIVE emit_light"), 0);
        click(shown().indexOf("PASSIVE emit_light"), 1);
        assertTrue(has(furnace, "disable_natural"));
        h.rightClick(torch, true);
        h.rightClick(fire, true);
        assertTrue(has(torch, "emit_light") && has(fire, "emit_light"));

        // Empty the slot in the staff's menu; the furnace's set_on_fire to the fire.
        ModNetwork.CHANNEL.sendToServer(new OpenStaffMenuPacket());
        // The staff menu's slot indices match the staff slot constants, so a right click on index
        // SLOT_COMBAT empties that slot before the next copy.
        h.player.f_36096_.m_150399_(StaffItem.SLOT_COMBAT, 1, ClickType.PICKUP, h.player);
        h.rightClick(furnace, false);
        click(shown().indexOf("STEP_ON set_on_fire"), 0);
        // The quest is still at index 0 here. Applying set_on_fire to the fire on the next line is
        // the step that completes it.
        assertEquals(0, QuestWorldData.get(h.level).getCurrentQuestIndex());
        h.rightClick(fire, true);

        // Done: aspects cleared, harmony installed, every player told.
        assertEquals(1, QuestWorldData.get(h.level).getCurrentQuestIndex());
        // Completing the quest clears the aspects at all three positions and sends composter
        // block-type aspects to the client.
        assertTrue(data.getAspects(furnace).isEmpty() && data.getAspects(torch).isEmpty() && data.getAspects(fire).isEmpty());
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:composter")));
        for (ServerPlayer p : new ServerPlayer[]{h.player, alex}) {
            // All chat lines are joined, so a failed check prints each player's whole log.
            String told = String.join("\n", p.messages.stream().map(m -> m.text().getString()).toList());
            assertTrue(told.contains("✦ Квест выполнен!") && told.contains("Новый квест: Гармония"), told);
        }
    }

    @Test
    void firstLoginAndDimensionChange() {
        // This local shadows the field but holds the same level's data.
        AspectWorldData data = AspectWorldData.get(h.level);
        BlockPos pos = new BlockPos(7, 64, 7);
        // The data values Height 12 and Level 7 reach the client caches through the login sync
        // checked below.
        data.addAspect(pos, Host.aspect(AspectTrigger.PASSIVE, "render_beam", "Height", 12));
        data.addAspect(pos, Host.aspect(AspectTrigger.PASSIVE, "emit_light", "Level", 7));
        List<Aspect> explode = List.of(Host.aspect(AspectTrigger.USE, "explode"));
        data.setBlockTypeAspects(Host.block("minecraft:anvil"), explode);

        // A first login sends positional aspects, beams and block-type aspects to the client
        // caches.
        ServerPlayer alex = h.server.login("Alex", 0);
        assertEquals(7, ClientAspectCache.getLightLevel(pos));
        assertEquals(12, ClientBeamManager.getActiveBeams().get(0).height());
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:anvil")));
        // No god_house structure, yet the player goes to its spawn point.
        assertFalse(GodHouseData.get(h.level).isHouseSpawned());
        // The player is moved to these fixed coordinates even though no house is spawned, and the
        // arrival message is the last chat line.
        assertEquals(new BlockPos(100054, 103, 99986), alex.m_20183_());
        assertEquals("§6✦ Ты оказался в доме Бога...", alex.messages.get(alex.messages.size() - 1).text().getString());

        // Posting the login event again after moving the player leaves the player where they are,
        // so the move happens on the first login only.
        alex.m_6027_(0, 64, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(alex));
        assertEquals(new BlockPos(0, 64, 0), alex.m_20183_());

        // A block type given aspects after login reaches the client cache only through the
        // dimension change event.
        data.setBlockTypeAspects(Host.block("minecraft:tnt"), explode);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(alex));
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:tnt")));
    }
}
