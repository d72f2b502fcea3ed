/*
 * Renders the staff item with StaffItemModel and records each call's display context in a shared
 * static field, which the model reads to pick its variant.
 */
package ru.bravibex.insanemod.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import ru.bravibex.insanemod.item.StaffItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Рендерер предмета посоха (используется в инвентаре, руке и т.д.)
 */
public class StaffItemRenderer extends GeoItemRenderer<StaffItem> {

    // контекст для модели (какая рука/позиция)
    public static ItemDisplayContext CURRENT_DISPLAY_CTX = ItemDisplayContext.NONE;

    public StaffItemRenderer() {
        super(new StaffItemModel());
    }

    @Override
    public RenderType getRenderType(StaffItem animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Builds the render type from whichever texture the model picked, so the hand texture and
        // the regular texture each get their own.
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_108829_(ItemStack stack,
                             ItemDisplayContext transformType,
                             PoseStack poseStack,
                             MultiBufferSource bufferSource,
                             int packedLight,
                             int packedOverlay) {
        // This must run before the superclass render, because the model's resource lookups read
        // this field during that call; the value then stays in place until the next render call.
        CURRENT_DISPLAY_CTX = transformType;
        super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
    }
}
