/*
 * Maps every serafim entity to one fixed geometry, texture and animation file under the insanemod
 * namespace. Each lookup ignores the entity passed in, so all serafims share the same assets.
 */
package ru.bravibex.insanemod.client.render;

import net.minecraft.resources.ResourceLocation;

import ru.bravibex.insanemod.entity.SerafimEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * Модель серафима
 */
public class SerafimModel extends GeoModel<SerafimEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("insanemod", "geo/serafim.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("insanemod", "textures/entity/serafim.png");
    // Анимации — отдельный файл
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("insanemod", "animations/serafim.animation.json");

    @Override
    public ResourceLocation getModelResource(SerafimEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SerafimEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SerafimEntity animatable) {
        return ANIMATION;
    }

}
