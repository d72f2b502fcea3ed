// Stand-in for Forge's early-display QuadHelper: puts one axis-aligned quad into a SimpleBufferBuilder.
package net.minecraftforge.fml.earlydisplay;

public final class QuadHelper {
    private QuadHelper() {
    }

    public static void loadQuad(SimpleBufferBuilder buffer, float x0, float x1, float y0, float y1,
                                float u0, float u1, float v0, float v1, int argb) {
        buffer.vertex(x0, y0, u0, v0, argb);
        buffer.vertex(x0, y1, u0, v1, argb);
        buffer.vertex(x1, y1, u1, v1, argb);
        buffer.vertex(x1, y0, u1, v0, argb);
    }
}
