// Stand-in for Forge's early-display DisplayWindow: the GLFW loading window, drawn by its render elements on its own render thread.
package net.minecraftforge.fml.earlydisplay;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL32C.*;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import net.minecraftforge.fml.loading.ImmediateWindowProvider;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

import org.lwjgl.opengl.GL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisplayWindow implements ImmediateWindowProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger("EARLYDISPLAY");

    public ScheduledExecutorService renderScheduler;
    public final List<RenderElement> elements = new CopyOnWriteArrayList<>();
    /**
     * Starts as RED here; Forge picks RED or BLACK from its early-window dark-mode setting.
     */
    public ColourScheme colourScheme = ColourScheme.RED;
    /** The GLFW window handle; 0 while there is none (no display). */
    public volatile long window;
    /** The quads of the last frame drawn. */
    public volatile List<SimpleBufferBuilder.Quad> lastFrame = List.of();

    private final ElementShader shader = new ElementShader();
    private final SimpleBufferBuilder buffer = new SimpleBufferBuilder(shader);
    private volatile String glVersion = "3.2";
    private volatile int x, y, width = 854, height = 480, fbWidth = 854, fbHeight = 480;
    private boolean warned;

    @Override
    public String name() {
        return "fmlearlywindow";
    }

    @Override
    public Runnable initialize(String[] arguments) {
        renderScheduler = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "fml-early-display");
            thread.setDaemon(true);
            return thread;
        });
        renderScheduler.execute(this::openWindow);
        renderScheduler.scheduleAtFixedRate(this::renderFrame, 50, 50, TimeUnit.MILLISECONDS);
        return this::periodicTick;
    }

    private void openWindow() {
        try {
            if (!glfwInit()) {
                LOGGER.warn("No display: the early window is not shown");
            } else {
                glfwDefaultWindowHints();
                glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 3);
                glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 2);
                glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
                glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
                // Only a 3.2 core context is requested; Forge tries newer OpenGL versions first
                // and falls back towards 3.2.
                long handle = glfwCreateWindow(width, height, "Minecraft 1.20.1", 0, 0);
                if (handle == 0) {
                    LOGGER.warn("No OpenGL 3.2 core window: the early window is not shown");
                    glfwTerminate();
                } else {
                    glfwMakeContextCurrent(handle);
                    GL.createCapabilities();
                    shader.init();
                    buffer.init();
                    glVersion = glfwGetWindowAttrib(handle, GLFW_CONTEXT_VERSION_MAJOR) + "."
                            + glfwGetWindowAttrib(handle, GLFW_CONTEXT_VERSION_MINOR);
                    window = handle;
                }
            }
        } catch (Throwable t) {
            LOGGER.warn("The early window could not open", t);
        }
        elements.addAll(List.of(new RenderElement(() -> this::drawProgressBars), new RenderElement(() -> this::drawMemoryBar)));
    }

    private void renderFrame() {
        long handle = window;
        if (handle == 0) return;
        int[] a = new int[1], b = new int[1];
        glfwGetWindowPos(handle, a, b);
        x = a[0];
        y = b[0];
        glfwGetWindowSize(handle, a, b);
        width = a[0];
        height = b[0];
        glfwGetFramebufferSize(handle, a, b);
        fbWidth = a[0];
        fbHeight = b[0];
        int scale = Math.max(1, fbWidth / Math.max(1, width));
        int bg = colourScheme.background();
        glViewport(0, 0, fbWidth, fbHeight);
        glClearColor(((bg >> 16) & 0xFF) / 255f, ((bg >> 8) & 0xFF) / 255f, (bg & 0xFF) / 255f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        shader.enable(fbWidth / scale, fbHeight / scale);
        RenderElement.DisplayContext context = new RenderElement.DisplayContext(fbWidth / scale, fbHeight / scale, scale, shader);
        for (RenderElement element : elements) {
            try {
                element.render(buffer, context);
            } catch (Throwable t) {
                if (!warned) LOGGER.warn("An early window element failed to draw", t);
                warned = true;
            }
        }
        lastFrame = buffer.takeQuads();
        glfwSwapBuffers(handle);
    }

    /** Default element: one bar per progress meter, in the scheme's foreground colour. */
    private void drawProgressBars(SimpleBufferBuilder buffer, RenderElement.DisplayContext context) {
        // Bars only: Forge writes each meter's label text with its bar, and this stub draws no
        // text at all.
        float x0 = context.scaledWidth() * 0.2f, x1 = context.scaledWidth() * 0.8f, top = context.scaledHeight() * 0.7f;
        int fg = colourScheme.foreground();
        context.elementShader().updateRenderTypeUniform(ElementShader.RenderType.BAR);
        buffer.begin(SimpleBufferBuilder.Format.POS_TEX_COLOR, SimpleBufferBuilder.Mode.QUADS);
        for (ProgressMeter meter : StartupNotificationManager.getCurrentProgress()) {
            QuadHelper.loadQuad(buffer, x0, x1, top, top + 8, 0, 0, 0, 0, fg & 0x40FFFFFF);
            QuadHelper.loadQuad(buffer, x0, x0 + (x1 - x0) * Math.min(1f, meter.progress()), top, top + 8, 0, 0, 0, 0, fg);
            top += 14;
        }
        buffer.draw();
    }

    /** Default element: the JVM's used share of its heap, as a thin bar at the top. */
    private void drawMemoryBar(SimpleBufferBuilder buffer, RenderElement.DisplayContext context) {
        Runtime runtime = Runtime.getRuntime();
        float used = (float) (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory();
        context.elementShader().updateRenderTypeUniform(ElementShader.RenderType.BAR);
        buffer.begin(SimpleBufferBuilder.Format.POS_TEX_COLOR, SimpleBufferBuilder.Mode.QUADS);
        QuadHelper.loadQuad(buffer, 0, context.scaledWidth() * used, 0, 4, 0, 0, 0, 0, colourScheme.foreground());
        buffer.draw();
    }

    @Override
    public void periodicTick() {
        ScheduledExecutorService scheduler = renderScheduler;
        // Events are polled on the render thread here, while Forge's periodicTick polls them on
        // the thread that calls it.
        if (window != 0 && scheduler != null && !scheduler.isShutdown()) scheduler.execute(() -> glfwPollEvents());
    }

    @Override
    public void updateFramebufferSize(IntConsumer width, IntConsumer height) {
        width.accept(fbWidth);
        height.accept(fbHeight);
    }

    /** Gives the window to the game: sets its size and title and answers its handle (0 when there is none). */
    @Override
    public long setupMinecraftWindow(IntSupplier width, IntSupplier height, Supplier<String> title, LongSupplier monitor) {
        // Forge's version also stops its own drawing and makes the GL context current for the
        // caller; here frames keep being drawn and the context stays on the render thread.
        return onRenderThread(() -> {
            if (window != 0) {
                this.width = width.getAsInt();
                this.height = height.getAsInt();
                glfwSetWindowSize(window, this.width, this.height);
                glfwSetWindowTitle(window, title.get());
            }
            return window;
        });
    }

    @Override
    public boolean positionWindow(Optional<Object> monitor, IntConsumer widthSetter, IntConsumer heightSetter, IntConsumer xSetter, IntConsumer ySetter) {
        if (window == 0) return false;
        widthSetter.accept(width);
        heightSetter.accept(height);
        xSetter.accept(x);
        ySetter.accept(y);
        return true;
    }

    /** Supplies Forge's loading overlay (a client class, so found by name) for this window. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Supplier<T> loadingOverlay(Supplier<?> minecraft, Supplier<?> waitForReload, Consumer<Optional<Throwable>> onReady, boolean fadeIn) {
        return () -> {
            try {
                for (Constructor<?> c : Class.forName("net.minecraftforge.client.loading.ForgeLoadingOverlay").getConstructors()) {
                    if (c.getParameterCount() == 4) return (T) c.newInstance(minecraft.get(), waitForReload.get(), onReady, this);
                }
                throw new IllegalStateException("ForgeLoadingOverlay(minecraft, reload, onReady, displayWindow) not found");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ForgeLoadingOverlay could not be made", e);
            }
        };
    }

    @Override
    public void updateModuleReads(ModuleLayer layer) {
        layer.modules().forEach(getClass().getModule()::addReads);
    }

    @Override
    public String getGLVersion() {
        return glVersion;
    }

    /** Closes the window and stops the render thread. */
    public void close() {
        ScheduledExecutorService scheduler = renderScheduler;
        if (scheduler == null || scheduler.isShutdown()) return;
        scheduler.execute(() -> {
            if (window != 0) {
                glfwDestroyWindow(window);
                window = 0;
                glfwTerminate();
            }
        });
        scheduler.shutdown();
    }

    private <T> T onRenderThread(Callable<T> task) {
        try {
            return renderScheduler.submit(task).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
