package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;
import ru.bravibex.insanemod.item.AspectItem;
import ru.bravibex.insanemod.item.StaffItem;
import ru.bravibex.insanemod.network.ModNetwork;
import ru.bravibex.insanemod.network.OpenStaffMenuPacket;
import ru.bravibex.insanemod.quest.QuestWorldData;

/** I8: the first quest started, installed and seeded, then solved by the player's moves, and the next one begun. */
class QuestTest {
    private final Host h = new Host();
    private final AspectWorldData data = AspectWorldData.get(h.level);

    /** Clicks the menu slot showing the (discovered) action. */
    private void click(String action, int button) {
        var slots = h.player.f_36096_.f_38839_;
        Slot slot = slots.stream().filter(s -> s.m_7993_().m_41720_() instanceof AspectItem
                && action.equals(AspectItem.toAspect(s.m_7993_()).getActionId())).findFirst().orElseThrow(() -> new AssertionError(action));
        h.player.f_36096_.m_150399_(slots.indexOf(slot), button, ClickType.PICKUP, h.player);
    }

    private boolean has(BlockPos pos, String action) {
        return data.getAspects(pos).stream().map(Aspect::getActionId).anyMatch(action::equals);
    }

    @Test
    void theFirstQuestIsSolvedByThePlayersMovesAndTheNextBegins() {
        ServerPlayer alex = h.server.login("Alex", 0);
        h.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        assertTrue(h.told().contains("Новый квест: Пробуждение"));
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:furnace")));

        // Block-type aspects lost (as after a reload) are seeded again on chunk load, and refilled on placement.
        data.clearBlockTypeAspects();
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(h.level));
        assertEquals(4, data.getBlockTypeAspectsInstance(Host.block("minecraft:furnace")).size());
        data.clearBlockTypeAspects();
        BlockPos furnace = h.place(new BlockPos(0, 63, 0), "minecraft:furnace");
        assertEquals(4, data.getBlockTypeAspectsInstance(Host.block("minecraft:furnace")).size());
        BlockPos fire = h.place(new BlockPos(0, 64, 3), "minecraft:fire");
        BlockPos torch = h.place(new BlockPos(2, 64, 3), "minecraft:torch");

        // Discover: use the fire by hand (process_item), stand on the furnace (set_on_fire).
        h.rightClick(fire, false);
        h.tick(1);
        assertTrue(h.told().contains("Открыт аспект"));

        // Copy the fire's process_item and apply it to the furnace.
        ItemStack staff = h.holdStaff(StaffItem.SLOT_CREATOR, null);
        h.rightClick(fire, false);
        click("process_item", 0);
        h.rightClick(furnace, true);
        assertTrue(has(furnace, "process_item"));

        // Switch to the empty combat slot (sneak-use looking up), copy the furnace's light, then delete it there.
        h.player.m_146926_(-90);
        staff.m_41720_().m_7203_(h.level, h.player, InteractionHand.MAIN_HAND);
        h.rightClick(furnace, false);
        click("emit_light", 0);
        click("emit_light", 1);
        assertTrue(has(furnace, "disable_natural"));
        h.rightClick(torch, true);
        h.rightClick(fire, true);
        assertTrue(has(torch, "emit_light") && has(fire, "emit_light"));

        // Empty the combat slot in the staff's menu, copy the furnace's set_on_fire and give it to the fire.
        ModNetwork.CHANNEL.sendToServer(new OpenStaffMenuPacket());
        h.player.f_36096_.m_150399_(StaffItem.SLOT_COMBAT, 1, ClickType.PICKUP, h.player);
        h.rightClick(furnace, false);
        click("set_on_fire", 0);
        assertEquals(0, QuestWorldData.get(h.level).getCurrentQuestIndex());
        h.rightClick(fire, true);

        // Done: the quest blocks lose their aspects, harmony is installed and every player is told.
        assertEquals(1, QuestWorldData.get(h.level).getCurrentQuestIndex());
        assertTrue(data.getAspects(furnace).isEmpty() && data.getAspects(torch).isEmpty() && data.getAspects(fire).isEmpty());
        assertFalse(data.hasBlockTypeAspectsInstance(Host.block("minecraft:furnace")));
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:composter")));
        for (ServerPlayer p : new ServerPlayer[]{h.player, alex}) {
            String told = String.join("\n", p.messages.stream().map(m -> m.text().getString()).toList());
            assertTrue(told.contains("✦ Квест выполнен!") && told.contains("Новый квест: Гармония"), told);
        }
    }
}
