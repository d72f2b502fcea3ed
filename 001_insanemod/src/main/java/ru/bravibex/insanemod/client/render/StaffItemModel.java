/*
 * Chooses the staff's geometry, texture and animation by how the staff is being shown. It uses the
 * hands variant when the static StaffItemRenderer.CURRENT_DISPLAY_CTX holds either first-person
 * hand, and the regular variant for every other context. The context is only as current as the
 * last StaffItemRenderer.m_108829_ call, which sets it before handing off to the superclass, so
 * lookups made during that render see the right value.
 */
package ru.bravibex.insanemod.client.render;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

import ru.bravibex.insanemod.item.StaffItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Модель посоха: от первого лица используется вариант для рук,
 * в остальных позах — обычный вариант.
 */
public class StaffItemModel extends GeoModel<StaffItem> {

    private static final ResourceLocation MODEL_3RD = ResourceLocation.fromNamespaceAndPath("insanemod", "geo/staff.geo.json");
    private static final ResourceLocation TEXTURE_3RD = ResourceLocation.fromNamespaceAndPath("insanemod", "textures/item/staff_gold.png");
    private static final ResourceLocation ANIM_3RD = ResourceLocation.fromNamespaceAndPath("insanemod", "animations/staff.animation.json");

    private static final ResourceLocation MODEL_1ST = ResourceLocation.fromNamespaceAndPath("insanemod", "geo/staff_hands.geo.json");
    private static final ResourceLocation TEXTURE_1ST = ResourceLocation.fromNamespaceAndPath("insanemod", "textures/item/staff_gold_hand.png");
    private static final ResourceLocation ANIM_1ST = ResourceLocation.fromNamespaceAndPath("insanemod", "animations/staff_hands.animation.json");

    public static boolean isFirstPerson() {
        ItemDisplayContext ctx = StaffItemRenderer.CURRENT_DISPLAY_CTX;
        // Only the two first-person contexts count; third-person hands, GUI and the initial NONE
        // all give the regular variant.
        return ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND || ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
    }

    @Override
    public ResourceLocation getModelResource(StaffItem animatable) {
        return isFirstPerson() ? MODEL_1ST : MODEL_3RD;
    }

    @Override
    public ResourceLocation getTextureResource(StaffItem animatable) {
        return isFirstPerson() ? TEXTURE_1ST : TEXTURE_3RD;
    }

    @Override
    public ResourceLocation getAnimationResource(StaffItem animatable) {
        return isFirstPerson() ? ANIM_1ST : ANIM_3RD;
    }
}
