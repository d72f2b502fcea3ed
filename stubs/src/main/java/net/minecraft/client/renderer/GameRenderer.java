// Stand-in for Minecraft's GameRenderer: the shaders for textured (and coloured) GUI quads.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");

    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }

    public static ShaderInstance m_172820_() {
        return POSITION_TEX_COLOR;
    }
}
