/*
 * Draws a beacon-style vertical beam at each position held by ClientBeamManager, once per frame at
 * the after-translucent-blocks stage. It skips all work when there are no beams or no client
 * level. Otherwise, for each beam it shifts the pose stack to the block relative to the camera and
 * calls BeaconRenderer.m_112184_ with the beam's height and colour and the level's game time.
 */
package ru.bravibex.insanemod.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Рендер вертикальных лучей в мире, как у маяка.
 */
@Mod.EventBusSubscriber(modid = "insanemod", value = Dist.CLIENT)
public class ClientBeamRenderer {

    private static final ResourceLocation BEAM_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/beacon_beam.png");

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every other stage returns at once, so each beam is drawn in only this one stage per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        List<ClientBeamManager.BeamInfo> beams = ClientBeamManager.getActiveBeams();
        if (beams.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        // f_91073_ supplies the game time below, so nothing is drawn while it is null.
        if (mc.f_91073_ == null) return;

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        long gameTime = mc.f_91073_.m_46467_();
        float partialTick = event.getPartialTick();

        Vec3 cam = event.getCamera().m_90583_();
        for (ClientBeamManager.BeamInfo beam : beams) {
            BlockPos pos = beam.pos();
            poseStack.m_85836_();
            // The offset is camera-relative: a beam at x 100 with the camera at x 98.5 is moved
            // 1.5 along x.
            poseStack.m_85837_(pos.m_123341_() - cam.f_82479_, pos.m_123342_() - cam.f_82480_, pos.m_123343_() - cam.f_82481_);

            float[] colors = new float[]{ beam.r(), beam.g(), beam.b() };
            BeaconRenderer.m_112184_(poseStack, bufferSource, BEAM_TEXTURE, partialTick, 1.0F, gameTime, 1, beam.height(), colors, 0.2F, 0.25F);

            // Pairs with m_85836_ so one beam's offset never carries into the next.
            poseStack.m_85849_();
        }
    }
}
