// Stand-in for Minecraft's DefaultVertexFormat: the vertex layouts the GUI draws use.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85819_ = new VertexFormat("position_tex_color");
}
