/*
 * Takes over the Forge early loading window at run time by reading and writing private
 * DisplayWindow fields by name through reflection. It forces the black colour scheme and replaces
 * the window's element list with one render element built from proxies. A restyle is tried from
 * three places: tasks run through a proxy around the render scheduler, one task queued after
 * start, and a short polling loop on the caller's thread. APPLIED lets one attempt go through and
 * is cleared on failure, so later attempts retry. The scene draws a backdrop, a logo loaded lazily
 * on the first frame, and a status line taken from Forge startup progress, falling back to fixed
 * strings.
 */
package ru.evdador.mineui.early;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraftforge.fml.earlydisplay.ColourScheme;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.earlydisplay.ElementShader;
import net.minecraftforge.fml.earlydisplay.QuadHelper;
import net.minecraftforge.fml.earlydisplay.RenderElement;
import net.minecraftforge.fml.earlydisplay.SimpleBufferBuilder;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL32C;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Restyles the Forge early-display window: forces the black
 * {@linkplain ColourScheme} and replaces the window's render elements with a
 * single MineUI scene (dark backdrop, logo and status line).
 * <p>
 * The swap is attempted from a proxy around the window's render scheduler, so
 * it runs on the render thread after a scheduled task has finished.
 */
public final class MineUiEarlyHijack {
    private static final Logger LOGGER = LoggerFactory.getLogger("MineUI-Early");
    /**
     * Set once the scheduler proxy is stored; together with APPLIED it ends the install loop.
     */
    private static final AtomicBoolean WRAPPED = new AtomicBoolean();
    /**
     * Guards the one-time element swap: restyle sets it by compareAndSet before any work and
     * clears it again if the swap fails, so each attempt path checks it first.
     */
    private static final AtomicBoolean APPLIED = new AtomicBoolean();
    private static final long STARTED = System.currentTimeMillis();

    /** Solid backdrop for the early window (0xFF0B0A08). */
    private static final int COL_BG = 0xFF0B0A08;
    /** Colour of the status text (0xFFD4C8B4). */
    private static final int COL_ACCENT = 0xFFD4C8B4;

    /**
     * Nominal layout viewport; positions are computed in these virtual
     * coordinates and scaled to the actual window size.
     */
    private static final float VIRTUAL_W = 854.0F;
    private static final float VIRTUAL_H = 480.0F;
    static {
        // Makes the class-load time, in epoch milliseconds, readable from other code in the same
        // JVM through System.getProperty once this class is initialized.
        System.setProperty("mineui.load.started", Long.toString(STARTED));
    }

    /**
     * Exponentially smoothed value of the first progress meter; progress() advances it once per
     * drawn frame, and rawStatusLine reads it to pick a fallback string.
     */
    private static float smoothProgress;
    /**
     * One shared instance, consulted every frame for the logo's x jitter, whether to mirror the
     * logo, and the displayed form of the status text.
     */
    private static final EarlyMisplacedGlitch STATUS_GLITCH = new EarlyMisplacedGlitch();

    private MineUiEarlyHijack() {
    }

    /**
     * Waits (up to five seconds, on a daemon thread) for the window's render
     * scheduler to appear and wraps it so every scheduled task is followed by
     * a restyle attempt.
     */
    static void install(DisplayWindow window) {
        // Polling runs on its own thread, so the caller can go straight on into window.initialize
        // while this loop waits for the scheduler field to be filled.
        Thread t = new Thread(() -> {
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
            // Gives up after five seconds, and stops early once the proxy is stored or a restyle
            // has already succeeded by another path; if the field never holds a plain scheduler,
            // nothing is wrapped.
            while (System.nanoTime() < deadline && !WRAPPED.get() && !APPLIED.get()) {
                Object s = get(window, "renderScheduler");
                // The proxy-class check stops a scheduler that is already wrapped from being
                // wrapped a second time.
                if (s instanceof ScheduledExecutorService ses && !Proxy.isProxyClass(ses.getClass())) {
                    set(window, "renderScheduler", wrap(ses, window));
                    WRAPPED.set(true);
                    return;
                }
                // Busy-waits instead of sleeping, so the wrap follows the field assignment
                // closely, at the cost of one busy core for up to five seconds.
                Thread.onSpinWait();
            }
        }, "mineui-early-wrap");
        // Daemon, so the wait loop cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Writes through set, so a missing field or a failed write is ignored and this method does not
     * throw in those cases.
     */
    static void forceBlack(DisplayWindow window) {
        set(window, "colourScheme", ColourScheme.BLACK);
    }

    /**
     * Queues one restyle attempt 1 ms out so that it runs on the render thread; nothing is queued
     * if the field does not hold a scheduler yet. If the scheduler is wrapped, the proxy also
     * appends its own attempt after this task, and APPLIED makes that second attempt a no-op.
     */
    static void afterStart(DisplayWindow window) {
        Object s = get(window, "renderScheduler");
        if (s instanceof ScheduledExecutorService ses) {
            ses.schedule(() -> tryRestyle(window), 1L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Retries a restyle on the calling thread every 2 ms until one succeeds or the budget runs
     * out; a budget of zero or less is raised to 1 ms. The restyle path only edits fields and
     * builds proxies, so no GL context is needed here; textures are created later, in drawScene.
     */
    static void primeNoGl(DisplayWindow window, long budgetMs) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(Math.max(1L, budgetMs));
        while (System.nanoTime() < deadline && !APPLIED.get()) {
            tryRestyle(window);
            if (APPLIED.get()) return;
            try {
                Thread.sleep(2L);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and restores the thread's interrupt flag.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Returns a JDK dynamic proxy that forwards every call to the real scheduler. For execute and
     * the three schedule methods whose first argument is a Runnable, it substitutes a Runnable
     * that runs the task and then tries a restyle. A Callable that is not also a Runnable passes
     * through unchanged.
     */
    private static ScheduledExecutorService wrap(ScheduledExecutorService real, DisplayWindow window) {
        return (ScheduledExecutorService) Proxy.newProxyInstance(
                real.getClass().getClassLoader(),
                new Class<?>[]{ScheduledExecutorService.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (args != null && args.length > 0 && args[0] instanceof Runnable r
                            && ("execute".equals(name) || "schedule".equals(name)
                            || "scheduleAtFixedRate".equals(name) || "scheduleWithFixedDelay".equals(name))) {
                        // Works on a copy, so the argument array the proxy received is left
                        // untouched.
                        Object[] patched = args.clone();
                        patched[0] = (Runnable) () -> {
                            r.run();
                            // Runs only after the task returns normally; if the task throws, the
                            // restyle for that run is skipped.
                            tryRestyle(window);
                        };
                        args = patched;
                    }
                    try {
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        // An unchecked exception or error from the real scheduler is rethrown as
                        // itself. Any other cause stays inside the reflective wrapper, which the
                        // proxy machinery reports as an UndeclaredThrowableException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException re) throw re;
                        if (cause instanceof Error err) throw err;
                        throw e;
                    }
                });
    }

    /**
     * Pre-check shared by every attempt path: it does nothing once applied, or while the element
     * list is absent or still empty, so the swap waits until the window has added its default
     * elements.
     */
    private static void tryRestyle(DisplayWindow window) {
        if (APPLIED.get()) return;
        Object elems = get(window, "elements");
        if (!(elems instanceof List<?> list) || list.isEmpty()) return;
        restyle(window);
    }

    private static void restyle(DisplayWindow window) {
        // Only one concurrent caller, whether a render-thread task or the primeNoGl loop, gets
        // past this compareAndSet.
        if (!APPLIED.compareAndSet(false, true)) return;
        try {
            forceBlack(window);
            List<RenderElement> elems = asList(get(window, "elements"));
            // If the field cannot be read, the flag is reopened so a later attempt can retry.
            if (elems == null) { APPLIED.set(false); return; }
            // Starts with no textures and a 640x391 default size; drawScene calls ensureLoaded on
            // the first frame, which uploads the logo from the thread that is drawing.
            FrameSet frames = new FrameSet(new int[0], 640, 391);
            // The scene is built before the list is cleared, so a failed build leaves the default
            // elements in place for a retry.
            RenderElement scene = sceneElement(frames);
            elems.clear();
            elems.add(scene);
            LOGGER.info("MineUI early window restyled");
        } catch (Throwable t) {
            // Any failure, including the IllegalStateException from sceneElement, reopens the flag
            // so a later attempt retries.
            APPLIED.set(false);
            LOGGER.warn("MineUI early window restyle failed", t);
        }
    }

    /** Build a custom render element that draws the logo and status text. */
    @SuppressWarnings("unchecked")
    private static RenderElement sceneElement(FrameSet frames) {
        // Both nested Forge interfaces are looked up by binary name and implemented with proxies:
        // the initializer proxy answers get with the renderer proxy. The renderer's accept draws
        // the whole scene, and then ignores its argument and returns the proxy itself.
        try {
            Class<?> initializerType = Class.forName("net.minecraftforge.fml.earlydisplay.RenderElement$Initializer");
            Class<?> rendererType = Class.forName("net.minecraftforge.fml.earlydisplay.RenderElement$Renderer");
            Object renderer = Proxy.newProxyInstance(rendererType.getClassLoader(), new Class<?>[]{rendererType},
                    (p, method, args) -> {
                        if ("accept".equals(method.getName())) {
                            // The arguments are cast in the order buffer builder, then display
                            // context; a different order would fail here with a
                            // ClassCastException.
                            drawScene(frames, (SimpleBufferBuilder) args[0], (RenderElement.DisplayContext) args[1]);
                            return null;
                        }
                        if ("then".equals(method.getName())) return p;
                        return invokeObject(p, method, args);
                    });
            Object initializer = Proxy.newProxyInstance(initializerType.getClassLoader(), new Class<?>[]{initializerType},
                    (p, method, args) -> {
                        if ("get".equals(method.getName())) return renderer;
                        return invokeObject(p, method, args);
                    });
            // A missing constructor or a failed call turns into the IllegalStateException below,
            // which restyle catches.
            Constructor<RenderElement> ctor = RenderElement.class.getConstructor(initializerType);
            return ctor.newInstance(initializer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create MineUI loading scene", e);
        }
    }

    /**
     * Draws the early window scene: solid {@link #COL_BG} backdrop, the first
     * logo frame centred horizontally (virtual y = {@code 240 - spriteH/2 - 36}),
     * and the current status string below it.
     */
    private static void drawScene(FrameSet frames, SimpleBufferBuilder buffer, RenderElement.DisplayContext ctx) {
        float w = ctx.scaledWidth();
        float h = ctx.scaledHeight();
        int scale = Math.max(1, ctx.scale());
        // Two spaces are in use: w and h are scaled window units for the quads, while fbW and fbH
        // multiply by the scale to give framebuffer pixels for glViewport. For an 854x480 window
        // at scale 2, the viewport is 1708x960 and sx = sy = 1.
        int fbW = Math.max(1, Math.round(w * scale));
        int fbH = Math.max(1, Math.round(h * scale));
        // The axes scale independently, so the layout stretches with the window's aspect ratio.
        float sx = w / VIRTUAL_W;
        float sy = h / VIRTUAL_H;
        // Logo width: half the virtual width (at least 260), capped at the texture width;
        // height keeps the texture's aspect ratio.
        float virtW = Math.min(frames.width, Math.max(260.0F, VIRTUAL_W * 0.50F));
        // Math.max(1, width) prevents division by zero. With the default 640x391 size, virtW =
        // min(640, max(260, 427)) = 427 and virtH = 427 * 391 / 640 ≈ 260.9.
        float virtH = virtW * ((float) frames.height / Math.max(1, frames.width));
        // Sprite y in virtual coords = 240 - spriteH/2 - 36.
        float virtSpriteY = 240.0F - virtH * 0.50F - 36.0F;
        // Continuing the example: the virtual sprite y is ≈ 240 - 130.4 - 36 = 73.6 and the
        // virtual x is (854 - 427) / 2 = 213.5, each then multiplied by sx or sy.
        float spriteX = (VIRTUAL_W - virtW) * 0.50F * sx;
        float spriteY = virtSpriteY * sy;
        float spriteW = virtW * sx;
        float spriteH = virtH * sy;

        // Scissor is turned off and the viewport reset so that the clear covers the whole
        // framebuffer, whatever state earlier drawing left behind.
        GL32C.glDisable(GL32C.GL_SCISSOR_TEST);
        GL32C.glViewport(0, 0, fbW, fbH);
        // The red, green and blue bytes of COL_BG are taken out by shift and mask and divided by
        // 255; alpha is fixed at 1.
        GL32C.glClearColor(((COL_BG >> 16) & 0xFF) / 255.0F, ((COL_BG >> 8) & 0xFF) / 255.0F,
                (COL_BG & 0xFF) / 255.0F, 1.0F);
        GL32C.glClear(GL32C.GL_COLOR_BUFFER_BIT);

        // The full-window COL_BG quad is drawn on texture unit 0 with every texture coordinate
        // zero.
        ctx.elementShader().updateTextureUniform(0);
        ctx.elementShader().updateRenderTypeUniform(ElementShader.RenderType.BAR);
        buffer.begin(SimpleBufferBuilder.Format.POS_TEX_COLOR, SimpleBufferBuilder.Mode.QUADS);
        QuadHelper.loadQuad(buffer, 0.0F, w, 0.0F, h, 0.0F, 0.0F, 0.0F, 0.0F, COL_BG);
        buffer.draw();

        // The first call loads the logo frames as GL textures on the drawing thread. If that fails
        // or finds none, attempted blocks later tries and the logo step below is skipped.
        frames.ensureLoaded();
        long now = System.currentTimeMillis();
        // Called for its side effect: it advances smoothProgress once per frame, and rawStatusLine
        // reads that value.
        progress();
        float jitterX = STATUS_GLITCH.logoJitterX(now);
        boolean mirror = STATUS_GLITCH.mirrorLogo();
        // Only ids[0] is drawn here, even when several frames were loaded.
        if (frames.ids.length > 0) {
            int id = frames.ids[0];
            float dx = spriteX + jitterX;
            // Mirroring swaps the two horizontal texture coordinates.
            float u0 = mirror ? 1.0F : 0.0F;
            float u1 = mirror ? 0.0F : 1.0F;
            // The logo is bound on unit 8 and the shader's texture uniform is pointed at unit 8;
            // the two must match.
            GL32C.glActiveTexture(GL32C.GL_TEXTURE8);
            GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, id);
            ctx.elementShader().updateTextureUniform(8);
            ctx.elementShader().updateRenderTypeUniform(ElementShader.RenderType.TEXTURE);
            buffer.begin(SimpleBufferBuilder.Format.POS_TEX_COLOR, SimpleBufferBuilder.Mode.QUADS);
            QuadHelper.loadQuad(buffer, dx, dx + spriteW, spriteY, spriteY + spriteH,
                    u0, 1.0F, u1, 0.0F, 0xFFFFFFFF);
            buffer.draw();
        }

        // The text sits 18 virtual units below the logo, capped at 48 above the bottom, then moved
        // down 10. Example: min(432, 73.6 + 260.9 + 18 ≈ 352.4) + 10 ≈ 362.4.
        float textVirtY = Math.min(VIRTUAL_H - 48.0F,
                virtSpriteY + virtH + 18.0F) + 10.0F;
        float textY = textVirtY * sy;
        EarlyText.drawCentered(buffer, ctx, statusLine(now), w * 0.50F, textY, COL_ACCENT);
    }

    /**
     * Clamps the first meter to 0..1 and blends it in with weight 0.08, so each frame closes 8% of
     * the remaining gap: from 0 toward 1, the value goes to 0.08 and then ≈ 0.154. With no meters
     * the target is 0, and the value decays.
     */
    private static float progress() {
        float real = 0.0F;
        List<ProgressMeter> meters = StartupNotificationManager.getCurrentProgress();
                    if (meters != null && !meters.isEmpty()) {
                        real = Math.max(0.0F, Math.min(1.0F, meters.get(0).progress()));
                    }
                    smoothProgress = smoothProgress * 0.92F + real * 0.08F;
        return Math.max(0.0F, Math.min(1.0F, smoothProgress));
    }

    private static String statusLine(long now) {
        // The raw text and the frame time go through the shared glitch instance before drawing.
        return STATUS_GLITCH.display(rawStatusLine(), now);
    }

    /**
     * Returns the first usable text, in this order: the first meter's label; that meter's name
     * unless it is EARLY in any case; the first startup message. Failing all of these, it returns
     * one of four fixed strings, chosen by smoothProgress against 0.25, 0.70 and 0.97.
     */
    private static String rawStatusLine() {
        List<ProgressMeter> meters = StartupNotificationManager.getCurrentProgress();
        if (meters != null && !meters.isEmpty()) {
            ProgressMeter meter = meters.get(0);
            if (meter.label() != null) {
                String label = meter.label().getText();
                if (usable(label)) return label;
            }
            if (usable(meter.name()) && !"EARLY".equalsIgnoreCase(meter.name())) {
                return meter.name();
            }
        }
         List<StartupNotificationManager.AgeMessage> msgs = StartupNotificationManager.getMessages();
         if (msgs != null && !msgs.isEmpty()) {
            String msg = msgs.get(0).message().getText();
            if (usable(msg)) return msg;
         }
        if (smoothProgress < 0.25F) return "\u0418\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f Forge...";
        if (smoothProgress < 0.70F) return "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u043c\u043e\u0434\u043e\u0432...";
        if (smoothProgress < 0.97F) return "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432...";
        return "\u041f\u043e\u0447\u0442\u0438 \u0433\u043e\u0442\u043e\u0432\u043e...";
    }

    private static boolean usable(String text) {
        // Rejects null, blank text, text of 72 characters or more, and any text containing '['.
        return text != null && !text.isBlank() && text.length() < 72 && text.indexOf('[') < 0;
    }

    /**
     * Handles Object methods for both proxies: identity equality against the first argument,
     * identity hash, and a fixed name; everything else returns null.
     */
    private static Object invokeObject(Object p, Method method, Object[] args) {
        return switch (method.getName()) {
            case "equals" -> p == args[0];
            case "hashCode" -> System.identityHashCode(p);
            case "toString" -> "MineUILoadingScene";
            default -> null;
        };
    }

    /** Decodes the logo frame PNGs (up to 64) and uploads them as GL textures. */
    private static FrameSet loadFrames() {
        // Reads logo_00, logo_01 and so on in order, and stops at the first file that is missing,
        // cannot be decoded or throws, so a gap ends the sequence. Width and height come from the
        // last frame loaded and stay 640x391 when none load. A GL context must be current, because
        // each frame becomes a texture.
        List<Integer> ids = new ArrayList<>();
        int w = 640, h = 391;
        for (int i = 0; i < 64; i++) {
            String path = String.format("/assets/mineui/load/logo_%02d.png", i);
            try (InputStream in = MineUiEarlyHijack.class.getResourceAsStream(path)) {
                if (in == null) break;
                int[] tex = uploadPng(in.readAllBytes());
                if (tex == null) break;
                ids.add(tex[0]);
                w = tex[1];
                h = tex[2];
            } catch (Exception e) {
                LOGGER.debug("Logo frame {} skipped", i, e);
                break;
            }
        }
        return new FrameSet(ids.stream().mapToInt(Integer::intValue).toArray(), w, h);
    }

    /**
     * Copies the PNG into native memory, decodes it with stb_image and uploads it as a linearly
     * filtered 2D texture. Returns {textureId, width, height}, or null if decoding fails. The
     * texture stays bound on the active unit, and finally frees the encoded copy on every path.
     */
    private static int[] uploadPng(byte[] png) {
        ByteBuffer encoded = MemoryUtil.memAlloc(png.length);
        try {
            encoded.put(png).flip();
            IntBuffer width = MemoryUtil.memAllocInt(1);
            IntBuffer height = MemoryUtil.memAllocInt(1);
            IntBuffer comp = MemoryUtil.memAllocInt(1);
            // Asking for 4 components makes stb convert any source format to RGBA, matching the
            // GL_RGBA and GL_UNSIGNED_BYTE upload below.
            ByteBuffer pixels = STBImage.stbi_load_from_memory(encoded, width, height, comp, 4);
            if (pixels == null) return null;
            int id = GL32C.glGenTextures();
            GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, id);
            GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MIN_FILTER, GL32C.GL_LINEAR);
            GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MAG_FILTER, GL32C.GL_LINEAR);
            GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL32C.GL_RGBA, width.get(0), height.get(0),
                    0, GL32C.GL_RGBA, GL32C.GL_UNSIGNED_BYTE, pixels);
            STBImage.stbi_image_free(pixels);
            int[] result = new int[]{id, width.get(0), height.get(0)};
            MemoryUtil.memFree(width);
            MemoryUtil.memFree(height);
            MemoryUtil.memFree(comp);
            return result;
        } finally {
            MemoryUtil.memFree(encoded);
        }
    }

    /**
     * The cast checks nothing; a value that is not a List throws ClassCastException inside
     * restyle, which reopens APPLIED.
     */
    @SuppressWarnings("unchecked")
    private static List<RenderElement> asList(Object o) {
        return (List<RenderElement>) o;
    }
    /**
     * Logo textures and their pixel size. The fields are volatile, so values loaded by
     * ensureLoaded are visible to threads that read them later.
     */
    private static final class FrameSet {
        volatile int[] ids;
        volatile int width;
        volatile int height;
        volatile boolean attempted;
        FrameSet(int[] ids, int width, int height) { this.ids = ids; this.width = width; this.height = height; }
        void ensureLoaded() {
            // Loads at most once: attempted is set before loading, so a failure or an empty result
            // is not retried, and a set built with textures skips loading.
            if (attempted || ids.length > 0) return;
            attempted = true;
            try {
                FrameSet loaded = loadFrames();
                ids = loaded.ids;
                width = loaded.width;
                height = loaded.height;
            } catch (Throwable t) {
                LOGGER.debug("Early logo frame lazy-load skipped", t);
            }
        }
    }


    private static void makeCurrent(DisplayWindow window) {
        Object h = get(window, "window");
        if (h instanceof Long id && id != 0L) GLFW.glfwMakeContextCurrent(id);
    }

    /**
     * Searches the runtime class and then each superclass, so private fields declared higher up
     * are found. Returns null when no class declares the name or access fails, and callers treat
     * null as not available yet.
     */
    private static Object get(Object target, String name) {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as get. A missing field or a failed write is silently ignored, so
     * callers cannot tell whether the value was stored.
     */
    private static void set(Object target, String name, Object value) {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (Exception ignored) {
                return;
            }
        }
    }
}
