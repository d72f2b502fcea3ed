// Stand-in for Minecraft's BufferBuilder: collects vertices (position moved by the pose, uv, colour) until the buffer is ended.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder {
    /** One vertex: position, texture coordinates and RGBA colour. */
    public static final class Vertex {
        public float x, y, z, u, v;
        public int r = 255, g = 255, b = 255, a = 255;
    }

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {}

    private VertexFormat.Mode mode;
    private VertexFormat format;
    private List<Vertex> vertices = new ArrayList<>();
    private Vertex current;

    /**
     * Calling this twice just discards the vertices so far; Minecraft's BufferBuilder throws if a
     * buffer is already being built.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        this.vertices = new ArrayList<>();
    }

    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
        return m_5483_(p.x, p.y, p.z);
    }

    public BufferBuilder m_5483_(double x, double y, double z) {
        current = new Vertex();
        current.x = (float) x;
        current.y = (float) y;
        current.z = (float) z;
        return this;
    }

    public BufferBuilder m_7421_(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    public BufferBuilder m_6122_(int r, int g, int b, int a) {
        current.r = r;
        current.g = g;
        current.b = b;
        current.a = a;
        return this;
    }

    public void m_5752_() {
        vertices.add(current);
        current = null;
    }

    public RenderedBuffer m_231175_() {
        RenderedBuffer done = new RenderedBuffer(mode, format, vertices);
        vertices = new ArrayList<>();
        return done;
    }
}
