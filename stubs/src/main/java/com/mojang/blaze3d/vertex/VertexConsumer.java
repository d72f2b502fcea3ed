// Stand-in for Minecraft's VertexConsumer: takes the vertices of what is drawn with one render type; this one keeps them.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    /** One vertex, placed by the pose it was drawn with, and its colour. */
    public record Vertex(float x, float y, float z, float r, float g, float b, float a) {}

    public final List<Vertex> vertices = new ArrayList<>();

    public void vertex(Matrix4f pose, float x, float y, float z, float r, float g, float b, float a) {
        Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
        vertices.add(new Vertex(p.x, p.y, p.z, r, g, b, a));
    }
}
