// Stand-in for Minecraft's VertexFormat: how a buffer's vertices are laid out, and how they form shapes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS, TRIANGLES }

    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
