/*
 * Checks what the client ends up with after server-side actions, and what it draws from that.
 * Staff applications on the server are expected to reach the client caches and the beam list
 * through the sync packets. Rendering, particle ticks, item and entity animations and the menu
 * screens are then judged by reading back the buffers, particle list and GuiGraphics records.
 * JUnit makes a new instance for each test, so each gets its own Host while the client object is
 * reused.
 */
package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.client.ClientAspectCache;
import ru.bravibex.insanemod.client.ClientBlockTypeAspectCache;
import ru.bravibex.insanemod.client.gui.AspectContainerScreen;
import ru.bravibex.insanemod.client.gui.StaffInventoryScreen;
import ru.bravibex.insanemod.client.particle.GodParticle;
import ru.bravibex.insanemod.client.render.ClientBeamManager;
import ru.bravibex.insanemod.client.render.SerafimRenderer;
import ru.bravibex.insanemod.client.render.StaffItemRenderer;
import ru.bravibex.insanemod.entity.SerafimEntity;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.item.StaffItem;
import ru.bravibex.insanemod.network.ModNetwork;
import ru.bravibex.insanemod.network.SyncAspectsPacket;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

/** The client side, joined to the stand-in integrated server as its first player. */
class ClientTest {
    static final BlockPos POS = new BlockPos(3, 64, 5);
    /**
     * Built per test instance, so the server, level and player are new in every test.
     */
    final Host host = new Host();
    final Minecraft mc = Minecraft.m_91087_();
    final ServerLevel level = host.level;
    final ServerPlayer player = host.player;

    /**
     * A render_beam 12 blocks high with color R 1, G 0.5, B 0; the render test expects these same
     * numbers back as vertex heights and colors.
     */
    Aspect beam() {
        CompoundTag d = Host.data("Height", 12);
        d.m_128350_("R", 1f);
        d.m_128350_("G", 0.5f);
        d.m_128350_("B", 0f);
        return new Aspect(AspectTrigger.PASSIVE, "render_beam", d);
    }

    @Test
    void serverSyncPacketsFillTheClientCaches() {
        // Applying emit_light 9 should sync the level to the client cache and ask the client's
        // light engine to recheck.
        host.applyWithStaff(POS, "minecraft:stone", new Aspect(AspectTrigger.PASSIVE, "emit_light", Host.data("Level", 9)));
        assertEquals(9, ClientAspectCache.getPosLightLevel(POS));
        // The recheck covers the block itself and the blocks directly above and below it.
        assertTrue(mc.f_91073_.m_5518_().checked.containsAll(List.of(POS, POS.m_7494_(), POS.m_7495_())));

        // Starting the quest installs its block-type aspects; the furnace is one of its blocks and
        // stone is not, and the client cache must mirror that.
        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        assertTrue(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:furnace")));
        assertFalse(ClientBlockTypeAspectCache.hasAspects(Host.block("minecraft:stone")));

        host.applyWithStaff(POS, "minecraft:stone", beam());
        // The synced beam keeps its position, height 12 and color (1, 0.5, 0).
        assertEquals(List.of(new ClientBeamManager.BeamInfo(POS, 12, 1f, 0.5f, 0f)), ClientBeamManager.getActiveBeams());

        // The same packet sent the other way, from a client to the server, is not handled.
        ModNetwork.CHANNEL.sendToServer(new SyncAspectsPacket(Map.of(POS, List.of())));
        // The cache still reads 9, so the packet sent toward the server changed nothing on the
        // client.
        assertEquals(9, ClientAspectCache.getPosLightLevel(POS));
    }

    @Test
    void beamsAreDrawnAtTheLevelRenderStageAroundTheCamera() {
        host.applyWithStaff(POS, "minecraft:stone", beam());
        // One full frame, which should reach the level render stage where beams are drawn.
        mc.render();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        ResourceLocation texture = ResourceLocation.parse("minecraft:textures/entity/beacon_beam.png");
        // The boolean picks between the inner beam and its wider, faint glow, and each goes into
        // its own buffer.
        VertexConsumer beam = buffers.buffers.get(RenderType.m_110460_(texture, false));
        VertexConsumer glow = buffers.buffers.get(RenderType.m_110460_(texture, true));
        // 16 vertices is four side faces of a column times four corners each; the glow has the
        // same shape.
        assertEquals(16, beam.vertices.size());
        assertEquals(16, glow.vertices.size());

        LocalPlayer eye = mc.f_91074_;
        // Vertices are relative to the camera: the block's corner minus the player's eye position.
        double x0 = POS.m_123341_() - eye.m_20185_(), y0 = POS.m_123342_() - eye.m_20188_();
        // Inner beam starts 0.3 in from the block edge; the glow reaches out to 0.75.
        assertEquals(x0 + 0.3, beam.vertices.stream().mapToDouble(VertexConsumer.Vertex::x).min().orElseThrow(), 1e-4);
        assertEquals(x0 + 0.75, glow.vertices.stream().mapToDouble(VertexConsumer.Vertex::x).max().orElseThrow(), 1e-4);
        // The beam runs from the block's top (y0 + 1) to y0 + 13, which is 1 plus the height of
        // 12.
        assertEquals(y0 + 1, beam.vertices.stream().mapToDouble(VertexConsumer.Vertex::y).min().orElseThrow(), 1e-4);
        assertEquals(y0 + 13, beam.vertices.stream().mapToDouble(VertexConsumer.Vertex::y).max().orElseThrow(), 1e-4);
        // The inner beam's color is the aspect's own (1, 0.5, 0) at full alpha 1.
        assertEquals(new VertexConsumer.Vertex(beam.vertices.get(0).x(), beam.vertices.get(0).y(), beam.vertices.get(0).z(), 1f, 0.5f, 0f, 1f), beam.vertices.get(0));
        // The glow is drawn faint, at alpha 0.125.
        assertEquals(0.125f, glow.vertices.get(0).a());
    }

    @Test
    void godParticleRisesFadesLinearlyAndShrinks() {
        // Spawned at (1, 70, 1) with zero velocity, so any rise comes from the particle itself.
        mc.f_91073_.m_7106_(ModParticles.GOD_PARTICLE.get(), 1, 70, 1, 0, 0, 0);
        // The newest particle is last in the engine's list.
        Particle particle = mc.particleEngine.particles.get(mc.particleEngine.particles.size() - 1);
        assertInstanceOf(GodParticle.class, particle);
        double[] y = new double[4];
        float[] alpha = new float[4];
        float[] size = new float[4];
        // Each pass samples y, alpha and size before advancing the client one tick, so index 0 is
        // the state at spawn.
        for (int i = 0; i < 4; i++) {
            y[i] = particle.y;
            alpha[i] = particle.alpha();
            size[i] = ((SingleQuadParticle) particle).quadSize();
            mc.m_91398_();
        }
        assertTrue(y[1] > y[0] && y[2] > y[1]);
        assertEquals(1f, alpha[0]);
        // Per-tick alpha loss; equal steps from tick 1 to 2 and from tick 2 to 3 mean the fade is
        // linear.
        float step = alpha[1] - alpha[2];
        assertEquals(step, alpha[2] - alpha[3], 1e-5);
        // alpha[1] = 1 - step shows the fade starts from full alpha at age 0.
        assertEquals(1f - step, alpha[1], 1e-5);
        // A linear fade to zero lasts 1/step ticks; a step of 0.05, for example, gives 20, inside
        // the accepted 15 to 24.
        int lifetime = Math.round(1 / step);
        assertTrue(lifetime >= 15 && lifetime < 25, "lifetime " + lifetime);
        // The quad shrinks 2% per tick: each size is 0.98 of the one before.
        assertEquals(0.98f, size[2] / size[1], 1e-5);
        // After its whole lifetime of further ticks the particle must be gone from the engine.
        for (int i = 0; i < lifetime; i++) mc.m_91398_();
        assertFalse(mc.particleEngine.particles.contains(particle));
    }

    @Test
    void staffAnimationFollowsSlotPerspectiveAndMotion() {
        ItemStack staff = new ItemStack(ModItems.STAFF.get());
        // The combat slot, on the ground and standing still, should play the idle animation.
        StaffItem.setActiveSlot(staff, StaffItem.SLOT_COMBAT);
        LocalPlayer local = mc.f_91074_;
        local.m_21008_(InteractionHand.MAIN_HAND, staff);
        local.m_6853_(true);
        StaffItemRenderer renderer = (StaffItemRenderer) IClientItemExtensions.of(staff).getCustomRenderer();

        mc.render();
        assertEquals(List.of("idle_chain_command_block"), renderer.playing);
        // In this slot the frame's buffers use the hand texture of the staff.
        assertTrue(mc.m_91269_().m_110104_().buffers.containsKey(RenderType.m_110473_(ResourceLocation.parse("insanemod:textures/item/staff_gold_hand.png"))));
        // Horizontal motion of 0.2 switches idle to walking.
        local.m_20334_(0.2, 0, 0);
        mc.render();
        assertEquals(List.of("walk_chain"), renderer.playing);
        // Sprinting while moving switches to the run animation.
        local.m_6858_(true);
        mc.render();
        assertEquals(List.of("run_chain"), renderer.playing);
        // Leaving the ground overrides walking and running with the in-air animation.
        local.m_6853_(false);
        mc.render();
        assertEquals(List.of("in_air_chain"), renderer.playing);

        // Switching to the creator slot and rendering in third person gives the default animation
        // and the plain staff texture.
        StaffItem.setActiveSlot(staff, StaffItem.SLOT_CREATOR);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.m_108829_(staff, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, new PoseStack(), buffers, 0, 0);
        assertEquals(List.of("default"), renderer.playing);
        assertEquals(ResourceLocation.parse("insanemod:geo/staff.geo.json"), renderer.getGeoModel().getModelResource((StaffItem) ModItems.STAFF.get()));
        assertTrue(buffers.buffers.containsKey(RenderType.m_110473_(ResourceLocation.parse("insanemod:textures/item/staff_gold.png"))));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void serafimRendererAndAngelControllersPlayTheirIdleLoops() {
        // The renderer is built the way the game would, from the provider registered for the
        // serafim type.
        SerafimRenderer renderer = (SerafimRenderer) EntityRenderers.getProvider(ModEntities.SERAFIM.get()).m_174009_(new EntityRendererProvider.Context());
        SerafimEntity serafim = ModEntities.SERAFIM.get().m_20615_(mc.f_91073_);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(serafim, 0f, new PoseStack(), buffers);
        assertEquals(List.of("animation.serafim.idle"), renderer.playing);
        // No shadow is drawn under the serafim.
        assertEquals(0f, renderer.shadowRadius());
        assertEquals(ResourceLocation.parse("insanemod:geo/serafim.geo.json"), renderer.getGeoModel().getModelResource(serafim));
        assertTrue(buffers.buffers.containsKey(RenderType.m_110473_(ResourceLocation.parse("insanemod:textures/entity/serafim.png"))));

        // All three angel types share one looping idle; every controller of each is processed once
        // and its first stage checked.
        for (var type : List.of(ModEntities.ANGEL_MAN.get(), ModEntities.ANGEL_WOMAN.get(), ModEntities.ANGEL_GUIDE.get())) {
            Entity angel = type.m_20615_(mc.f_91073_);
            var controllers = ((GeoAnimatable) angel).getAnimatableInstanceCache().getManagerForId(angel.m_19879_()).getAnimationControllers();
            for (AnimationController controller : controllers.values()) {
                controller.process(new AnimationState(angel));
                var stage = controller.getCurrentRawAnimation().getAnimationStages().get(0);
                assertEquals("animation.angels.idle", stage.animationName());
                assertTrue(stage.loop());
            }
        }
    }

    @Test
    void menuScreensOpenThroughMenuScreensAndRender() {
        // The quest gives the furnace the four natural aspects the menu should show.
        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        level.m_7731_(POS, Host.block("minecraft:furnace").m_49966_(), 3);
        ItemStack staff = new ItemStack(ModItems.STAFF.get());
        player.m_21008_(InteractionHand.MAIN_HAND, staff);
        // useOn without sneaking opens the block's aspect menu instead of applying an aspect
        // (Host.applyWithStaff sneaks for that).
        staff.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(POS), Direction.UP, POS, false)));
        AspectContainerScreen aspects = assertInstanceOf(AspectContainerScreen.class, mc.f_91080_);
        GuiGraphics g = new GuiGraphics();
        aspects.m_88315_(g, 0, 0, 0f);
        // The menu panel is 176 by 70, centered on the screen.
        int left = (aspects.f_96543_ - 176) / 2, top = (aspects.f_96544_ - 70) / 2;
        assertEquals(4, g.of("item").size()); // the furnace's four natural aspects, not yet discovered
        // The first grid cell sits 8 right and 18 down from the panel's corner, 16 pixels square,
        // drawn as unknown_aspect since nothing is discovered yet.
        assertEquals(new GuiGraphics.Draw("item", left + 8, top + 18, left + 24, top + 34, 0, "insanemod:unknown_aspect"), g.of("item").get(0));

        // Closes the aspect screen so the key press below starts from no open screen.
        mc.m_91152_(null);
        StaffItem.setActiveSlot(staff, StaffItem.SLOT_COMBAT);
        // The client player needs its own copy of the staff, since the key handler reads the local
        // player's hand.
        mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, staff.m_41777_());
        // Pressing left Alt while holding the staff should open the staff's inventory screen.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_LEFT_ALT, 0, GLFW.GLFW_PRESS, 0));
        StaffInventoryScreen staffScreen = assertInstanceOf(StaffInventoryScreen.class, mc.f_91080_);
        g = new GuiGraphics();
        staffScreen.m_88315_(g, 0, 0, 0f);
        left = (staffScreen.f_96543_ - 176) / 2;
        // This panel is 176 by 60, also centered.
        top = (staffScreen.f_96544_ - 60) / 2;
        List<GuiGraphics.Draw> fills = g.of("fill"); // the backdrop, then the frame round the combat slot (B)
        // The last fill is the 18 by 18 frame from (97, 29) to (115, 47) round the combat slot, in
        // red at alpha 0x80.
        assertEquals(new GuiGraphics.Draw("fill", left + 97, top + 29, left + 115, top + 47, 0x80FF4444, null), fills.get(fills.size() - 1));
    }
}
