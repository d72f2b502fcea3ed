// Stand-in for Forge's early-display RenderElement: one part of the early window, whose renderer is made on its first frame.
package net.minecraftforge.fml.earlydisplay;

public class RenderElement {
    private final Initializer initializer;
    private Renderer renderer;

    public RenderElement(Initializer initializer) {
        this.initializer = initializer;
    }

    public void render(SimpleBufferBuilder buffer, DisplayContext context) {
        if (renderer == null) renderer = initializer.get();
        renderer.accept(buffer, context);
    }

    public interface Initializer {
        Renderer get();
    }

    public interface Renderer {
        void accept(SimpleBufferBuilder buffer, DisplayContext context);

        default Renderer then(Renderer next) {
            return (buffer, context) -> {
                accept(buffer, context);
                next.accept(buffer, context);
            };
        }
    }

    /** What a frame draws into: the window size in scaled pixels, the scale, and the shader. */
    public record DisplayContext(int scaledWidth, int scaledHeight, int scale, ElementShader elementShader) {
    }
}
