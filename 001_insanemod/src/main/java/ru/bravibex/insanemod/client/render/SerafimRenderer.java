/*
 * Renders serafim entities through GeckoLib with a SerafimModel created for each renderer, and
 * sets f_114477_ to zero.
 */
package ru.bravibex.insanemod.client.render;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import ru.bravibex.insanemod.entity.SerafimEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Рендерер для серафима
 */
public class SerafimRenderer extends GeoEntityRenderer<SerafimEntity> {

    public SerafimRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SerafimModel());
        this.f_114477_ = 0.0F; // Без тени
    }
}
