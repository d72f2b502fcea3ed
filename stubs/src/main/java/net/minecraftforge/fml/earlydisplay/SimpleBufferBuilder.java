// Stand-in for Forge's early-display SimpleBufferBuilder: collects vertices, records each quad it is given and draws them through GL when a context is up.
package net.minecraftforge.fml.earlydisplay;

import static org.lwjgl.opengl.GL32C.*;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.system.MemoryUtil;

public class SimpleBufferBuilder {
    public enum Format { POS_TEX_COLOR }

    public enum Mode { QUADS }

    /** One quad as drawn: the shader's render type and texture unit then, its corners and its colour. */
    public record Quad(ElementShader.RenderType type, int textureUnit, float x0, float y0, float x1, float y1, int colour) {
    }

    private record Vertex(float x, float y, float u, float v, int argb) {
    }

    private static final int[] TRIANGLES = {0, 1, 2, 0, 2, 3};
    private final ElementShader shader;
    private final List<Vertex> vertices = new ArrayList<>();
    private List<Quad> quads = new ArrayList<>();
    private int vao;
    private int vbo;

    public SimpleBufferBuilder(ElementShader shader) {
        this.shader = shader;
    }

    public void begin(Format format, Mode mode) {
        vertices.clear();
    }

    public SimpleBufferBuilder vertex(float x, float y, float u, float v, int argb) {
        vertices.add(new Vertex(x, y, u, v, argb));
        return this;
    }

    public void draw() {
        int count = vertices.size() / 4 * 4;
        FloatBuffer data = vao == 0 || count == 0 ? null : MemoryUtil.memAllocFloat(count / 4 * 6 * 8);
        for (int q = 0; q < count; q += 4) {
            Vertex a = vertices.get(q);
            Vertex c = vertices.get(q + 2);
            quads.add(new Quad(shader.renderType(), shader.textureUnit(), Math.min(a.x, c.x), Math.min(a.y, c.y),
                    Math.max(a.x, c.x), Math.max(a.y, c.y), a.argb));
            if (data == null) continue;
            for (int i : TRIANGLES) {
                Vertex v = vertices.get(q + i);
                data.put(v.x).put(v.y).put(v.u).put(v.v).put(((v.argb >> 16) & 0xFF) / 255f)
                        .put(((v.argb >> 8) & 0xFF) / 255f).put((v.argb & 0xFF) / 255f).put((v.argb >>> 24) / 255f);
            }
        }
        vertices.clear();
        if (data == null) return;
        data.flip();
        glBindVertexArray(vao);
        glBindBuffer(GL_ARRAY_BUFFER, vbo);
        glBufferData(GL_ARRAY_BUFFER, data, GL_STREAM_DRAW);
        glDrawArrays(GL_TRIANGLES, 0, count / 4 * 6);
        MemoryUtil.memFree(data);
    }

    /** The quads drawn since the last call. */
    List<Quad> takeQuads() {
        List<Quad> taken = quads;
        quads = new ArrayList<>();
        return taken;
    }

    /** Makes the vertex array and buffer; needs a current GL context. */
    void init() {
        vao = glGenVertexArrays();
        vbo = glGenBuffers();
        glBindVertexArray(vao);
        glBindBuffer(GL_ARRAY_BUFFER, vbo);
        glVertexAttribPointer(0, 2, GL_FLOAT, false, 32, 0);
        glVertexAttribPointer(1, 2, GL_FLOAT, false, 32, 8);
        glVertexAttribPointer(2, 4, GL_FLOAT, false, 32, 16);
        for (int i = 0; i < 3; i++) glEnableVertexAttribArray(i);
    }
}
