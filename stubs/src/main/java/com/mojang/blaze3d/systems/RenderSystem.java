// Stand-in for Minecraft's RenderSystem: the render state (blend, depth test, shader, shader colour, bound textures) that draws use.
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.ShaderInstance;

import java.util.function.Supplier;

public class RenderSystem {
    private static boolean blend;
    private static boolean depthTest = true;
    private static ShaderInstance shader;
    private static final int[] TEXTURES = new int[12];
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /**
     * Empty here, so no blend factors are set; Minecraft's RenderSystem sets the standard
     * source-alpha, one-minus-source-alpha blending.
     */
    public static void defaultBlendFunc() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static void setShaderTexture(int unit, int textureId) {
        TEXTURES[unit] = textureId;
    }

    public static int getShaderTexture(int unit) {
        return TEXTURES[unit];
    }

    public static boolean isBlendEnabled() {
        return blend;
    }
}
