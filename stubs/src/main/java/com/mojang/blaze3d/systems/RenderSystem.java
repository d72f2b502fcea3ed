// Stand-in for Blaze3D's RenderSystem: the render state (shader, shader colour) set by the code.
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.ShaderInstance;

import java.util.function.Supplier;

public class RenderSystem {
    private static ShaderInstance shader;
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};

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
}
