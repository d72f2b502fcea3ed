package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.client.ClientAspectCache;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;
import ru.bravibex.insanemod.client.render.ClientBeamManager;
import ru.bravibex.insanemod.entity.AngelGuideEntity;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.quest.GodHouseData;

/** I10: the first login and a dimension change; I11: the angel guide's staff, and the angels' and serafim's bearing. */
class LoginAndAngelsTest {
    private final Host h = new Host();

    @Test
    void firstLoginSyncsTeleportsOnceWithoutTheHouseAndADimensionChangeResyncs() {
        AspectWorldData data = AspectWorldData.get(h.level);
        BlockPos pos = new BlockPos(7, 64, 7);
        data.addAspect(pos, Host.aspect(AspectTrigger.PASSIVE, "render_beam", "Height", 12));
        data.addAspect(pos, Host.aspect(AspectTrigger.PASSIVE, "emit_light", "Level", 7));
        data.setBlockTypeAspects(Host.block("minecraft:anvil"), List.of(Host.aspect(AspectTrigger.USE, "explode")));

        ServerPlayer alex = h.server.login("Alex", 0);
        assertEquals(7, ClientAspectCache.getLightLevel(pos));
        assertEquals(12, ClientBeamManager.getActiveBeams().get(0).height());
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:anvil")));
        // No god_house structure: the house is not placed, the player still goes to its spawn point, told so.
        assertFalse(GodHouseData.get(h.level).isHouseSpawned());
        assertEquals(new BlockPos(100054, 103, 99986), alex.m_20183_());
        assertEquals("§6✦ Ты оказался в доме Бога...", alex.messages.get(alex.messages.size() - 1).text().getString());

        alex.m_6027_(0, 64, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(alex));
        assertEquals(new BlockPos(0, 64, 0), alex.m_20183_());

        data.setBlockTypeAspects(Host.block("minecraft:tnt"), List.of(Host.aspect(AspectTrigger.USE, "explode")));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(alex));
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:tnt")));
    }

    @Test
    void theGuideGivesTheStaffOnceAndAngelsFaceThePlayer() {
        AngelGuideEntity guide = ModEntities.ANGEL_GUIDE.get().m_20615_(h.level);
        guide.m_6027_(0.5, 64, 5.5);
        h.level.m_7967_(guide);

        assertEquals(InteractionResult.SUCCESS, guide.m_6096_(h.player, InteractionHand.MAIN_HAND));
        assertTrue(Arrays.stream(h.player.m_150109_().items).anyMatch(s -> s != null && s.m_41720_() == ModItems.STAFF.get()));
        assertTrue(h.told().contains("Ангел вручил тебе Божественный посох"));
        guide.m_6096_(h.player, InteractionHand.MAIN_HAND);
        assertTrue(h.player.messages.get(h.player.messages.size() - 1).actionBar());
        assertTrue(h.told().contains("Ты уже получил Божественный посох."));

        // A full inventory: the staff is dropped at the player.
        ServerPlayer full = h.server.login("Full", 0);
        Arrays.fill(full.m_150109_().items, new ItemStack(Items.f_42545_, 64));
        guide.m_6096_(full, InteractionHand.MAIN_HAND);
        assertTrue(h.level.entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == ModItems.STAFF.get()));

        // Angels and the serafim float, can't be pushed and turn to the nearest player.
        full.m_6027_(100, 64, 100);
        for (Mob angel : List.of(guide, ModEntities.ANGEL_MAN.get().m_20615_(h.level), ModEntities.SERAFIM.get().m_20615_(h.level))) {
            if (angel != guide) {
                angel.m_6027_(5.5, 64, 0.5);
                h.level.m_7967_(angel);
            }
            assertTrue(angel.m_20068_() && !angel.m_6094_());
        }
        h.tick(1);
        assertEquals(180f, Math.abs(guide.m_146908_()), 0.01);
        assertEquals(90f, h.level.entities().get(h.level.entities().size() - 1).m_146908_(), 0.01);
    }
}
