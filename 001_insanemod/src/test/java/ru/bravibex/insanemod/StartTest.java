/*
 * Boots the mod on the client side, then checks through the Forge registries and client lookup
 * tables that every item, entity, menu, particle, creative tab, renderer and screen is registered.
 * A server is then built to check the two commands. Each of the four packet types is sent over
 * ModNetwork.CHANNEL and its effect checked in the client caches or on the server player.
 */
package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.client.ClientAspectCache;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;
import ru.bravibex.insanemod.client.render.ClientBeamManager;
import ru.bravibex.insanemod.inventory.ModMenuTypes;
import ru.bravibex.insanemod.inventory.StaffInventoryMenu;
import ru.bravibex.insanemod.item.AspectItem;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.item.StaffItem;
import ru.bravibex.insanemod.item.UnknownAspectItem;
import ru.bravibex.insanemod.network.ModNetwork;
import ru.bravibex.insanemod.network.OpenStaffMenuPacket;
import ru.bravibex.insanemod.network.SyncAspectsPacket;
import ru.bravibex.insanemod.network.SyncBeamsPacket;
import ru.bravibex.insanemod.network.SyncBlockTypeAspectsPacket;

/** The mod started through the stand-in loader registers everything the game needs. */
class StartTest {

    /**
     * Builds an id in the "insanemod" namespace for registry lookups.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("insanemod", path);
    }

    @Test
    void bootRegistersItemsEntitiesMenusParticleTabChannelCommandsAndClientParts() throws Exception {
        // The Minecraft singleton is only created when none exists yet, because other tests may
        // already have made one.
        ModLoader.loadMods(Dist.CLIENT);
        if (Minecraft.m_91087_() == null) new Minecraft(new Window(854, 480), new User("Steve", UUID.randomUUID()), Path.of("target"));

        assertInstanceOf(StaffItem.class, ForgeRegistries.ITEMS.getValue(id("staff")));
        assertInstanceOf(AspectItem.class, ForgeRegistries.ITEMS.getValue(id("aspect")));
        assertInstanceOf(UnknownAspectItem.class, ForgeRegistries.ITEMS.getValue(id("unknown_aspect")));
        // The bedrock block item registered under the mod's namespace wraps the game's own bedrock
        // block.
        assertSame(Blocks.f_50752_, ((BlockItem) ForgeRegistries.ITEMS.getValue(id("bedrock"))).m_40614_());

        assertSame(ModEntities.ASPECT_PROJECTILE.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("aspect_projectile")));
        // Each of the four living entity types gets the same base attributes: 20, 64 and 0.
        for (String living : List.of("serafim", "angel_man", "angel_woman", "angel_guide")) {
            var attributes = DefaultAttributes.getSupplier(ForgeRegistries.ENTITY_TYPES.getValue(id(living)));
            assertEquals(20.0, attributes.getBaseValue(Attributes.f_22276_), living);
            assertEquals(64.0, attributes.getBaseValue(Attributes.f_22277_), living);
            assertEquals(0.0, attributes.getBaseValue(Attributes.f_22279_), living);
        }

        assertSame(ModMenuTypes.ASPECT_CONTAINER.get(), ForgeRegistries.MENU_TYPES.getValue(id("aspect_container")));
        assertSame(ModMenuTypes.STAFF_INVENTORY.get(), ForgeRegistries.MENU_TYPES.getValue(id("staff_inventory")));
        // m_123742_ returns true for the god particle type.
        assertTrue(((SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(id("god_particle"))).m_123742_());

        // The tab is checked for its title, its icon item and a list of entries holding only the
        // staff.
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(id("insane_tab"));
        assertEquals("Insane Mod", tab.m_40786_().getString());
        assertSame(ModItems.STAFF.get(), tab.m_40787_().m_41720_());
        assertEquals(List.of(ModItems.STAFF.get()), tab.m_260957_().stream().map(ItemStack::m_41720_).toList());

        // Client setup: both menu screens, the two renderers and the particle provider.
        assertNotNull(MenuScreens.getConstructor(ModMenuTypes.ASPECT_CONTAINER.get()));
        assertNotNull(MenuScreens.getConstructor(ModMenuTypes.STAFF_INVENTORY.get()));
        assertNotNull(EntityRenderers.getProvider(ModEntities.ASPECT_PROJECTILE.get()));
        assertNotNull(EntityRenderers.getProvider(ModEntities.SERAFIM.get()));
        assertNotNull(ParticleEngine.getRegistration(ModParticles.GOD_PARTICLE.get()));

        // The server registers both commands; the channel carries each of its four packets to its handler.
        MinecraftServer server = new MinecraftServer();
        var root = server.m_129892_().m_82094_().getRoot();
        assertNotNull(root.getChild("currentQuest"));
        assertNotNull(root.getChild("switchQuest"));

        BlockPos pos = new BlockPos(1, 2, 3);
        Aspect light = new Aspect(AspectTrigger.PASSIVE, "emit_light", null);
        light.getData().m_128405_("Level", 9);
        // Sent with a null target, the packet still reaches its client handler, which stores Level
        // 9 as the light level at that position.
        ModNetwork.CHANNEL.send(null, new SyncAspectsPacket(Map.of(pos, List.of(light))));
        assertEquals(9, ClientAspectCache.getLightLevel(pos));
        ModNetwork.CHANNEL.send(null, new SyncBlockTypeAspectsPacket(Map.of(ResourceLocation.parse("minecraft:torch"), List.of(light))));
        assertEquals("emit_light", ClientBlockTypeAspectCache.getAspects(BuiltInRegistries.f_256975_.m_7745_(ResourceLocation.parse("minecraft:torch"))).get(0).getActionId());
        // BeamInfo is compared by equality, so the synced list must match the sent one field by
        // field.
        ModNetwork.CHANNEL.send(null, new SyncBeamsPacket(List.of(new ClientBeamManager.BeamInfo(pos, 12, 1f, 0.5f, 0f))));
        assertEquals(List.of(new ClientBeamManager.BeamInfo(pos, 12, 1f, 0.5f, 0f)), ClientBeamManager.getActiveBeams());

        ServerPlayer player = server.login("Steve", 0);
        // The player must hold the staff, because the staff menu packet sent from the client opens
        // the menu for that staff on the server.
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.STAFF.get()));
        ModNetwork.CHANNEL.sendToServer(new OpenStaffMenuPacket());
        assertInstanceOf(StaffInventoryMenu.class, player.f_36096_);
    }
}
