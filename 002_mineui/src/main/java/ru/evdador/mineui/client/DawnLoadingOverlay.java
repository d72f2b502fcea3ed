/*
 * Replaces the resource-loading overlay with a custom screen showing a logo, a smoothed progress
 * bar, a status line and a percentage. wrap and tryReplace take a vanilla or Forge overlay, pull
 * out its reload task and finish callback through mixin accessors or reflection, and build the
 * replacement; the static active field lets repeated wraps of one reload return the same instance.
 * Logo textures load once into static fields shared by later instances. Each render eases
 * progress, fires the finish callback once the reload is done and the bar has caught up, fades for
 * 700 ms, then removes itself and closes Forge's early window.
 */
package ru.evdador.mineui.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.loading.ForgeLoadingOverlay;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

import org.joml.Matrix4f;
import org.slf4j.Logger;

import ru.evdador.mineui.mixin.ForgeLoadingOverlayAccess;
import ru.evdador.mineui.mixin.LoadingOverlayAccess;
import ru.evdador.mineui.util.MisplacedGlitch;

@OnlyIn(Dist.CLIENT)
public final class DawnLoadingOverlay extends Overlay {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Colours are ARGB with full alpha; withAlpha scales that top byte by the fade factor.
     */
    private static final int BG = 0xFF0B0A08;
    private static final int TRACK = 0xFF2A241C;
    private static final int FILL = 0xFFB4543A;
    private static final int TEXT = 0xFFD4C8B4;
    private static final int MUTED = 0xFF8A7F70;
    /**
     * Virtual canvas size: layout is computed in these units and multiplied per axis by the
     * window-to-canvas ratio, so a 1708x960 window doubles every size.
     */
    private static final float VW = 854f;
    private static final float VH = 480f;

    /**
     * The most recently constructed instance, cleared when it finishes; wrap uses it to avoid
     * building a second overlay for the same reload.
     */
    private static DawnLoadingOverlay active;
    /**
     * Loaded once by ensureFrames and handed to every later instance; the size defaults hold until
     * a frame is actually read.
     */
    private static DynamicTexture[] sharedFrames;
    private static int sharedLogoW = 640;
    private static int sharedLogoH = 391;

    private final Minecraft minecraft;
    private final ReloadInstance reload;
    private final Consumer<Optional<Throwable>> onFinish;
    private DisplayWindow displayWindow;
    private ProgressMeter progress;
    private final DynamicTexture[] frames;
    private final int logoW;
    private final int logoH;

    /**
     * Starts at 0 and is eased toward the reload's real progress on each render.
     */
    private float currentProgress;
    /**
     * -1 means fading has not begun; any other value is the time in ms when finishing started.
     */
    private long fadeOutStart = -1L;
    /**
     * Keeps the teardown at the end of render to a single run.
     */
    private boolean finished;
    private final MisplacedGlitch statusGlitch = new MisplacedGlitch();
    private final MisplacedGlitch percentGlitch = new MisplacedGlitch();

    public DawnLoadingOverlay(
            Minecraft minecraft,
            ReloadInstance reload,
            Consumer<Optional<Throwable>> onFinish,
            DisplayWindow displayWindow,
            ProgressMeter progress) {
        this.minecraft = minecraft;
        this.reload = reload;
        this.onFinish = onFinish;
        this.displayWindow = displayWindow;
        this.progress = progress;
        // Frames are loaded before being copied in, so frames is never null after construction,
        // though it may be empty.
        ensureFrames();
        this.frames = sharedFrames;
        this.logoW = sharedLogoW;
        this.logoH = sharedLogoH;
        // Registering here makes wrap return this instance for later calls with the same reload.
        active = this;
        LOGGER.info("MineUI loading overlay ready ({} frames)", frames.length);
    }

    public static Overlay wrap(Overlay overlay, Minecraft mc) {
        // Overlays that are already custom, and anything that is not a loading overlay, pass
        // through unchanged.
        if (overlay instanceof DawnLoadingOverlay || !(overlay instanceof LoadingOverlay)) {
            return overlay;
        }
        // The custom overlay already built for this same reload is reused instead of building a
        // second one; a new reload gets its own.
        if (active != null && active.reload == readReload(overlay)) {
            return active;
        }
        // The Forge check comes first so its extra window and meter are picked up; on any failure
        // the original overlay is returned and loading still shows something.
        try {
            if (overlay instanceof ForgeLoadingOverlay forge) {
                return fromForge(mc, forge);
            }
            if (overlay instanceof LoadingOverlay vanilla) {
                return fromVanilla(mc, vanilla);
            }
        } catch (Throwable t) {
            LOGGER.warn("MineUI could not wrap loading overlay", t);
        }
        return overlay;
    }

    public static void tryReplace(Minecraft mc) {
        if (mc == null) {
            return;
        }
        Overlay current = mc.m_91265_();
        Overlay wrapped = wrap(current, mc);
        // The client is only updated when a new custom overlay was produced; if wrap returned its
        // input, nothing changes.
        if (wrapped instanceof DawnLoadingOverlay && wrapped != current) {
            mc.m_91150_(wrapped);
        }
    }

    private static DawnLoadingOverlay fromForge(Minecraft mc, ForgeLoadingOverlay forge) {
        ReloadInstance reload = readReload(forge);
        Consumer<Optional<Throwable>> onFinish = readOnFinish(forge);
        DisplayWindow window = null;
        ProgressMeter meter = null;
        // Accessor first, field-name reflection as fallback; the window and meter may stay null,
        // which the overlay tolerates, while a missing reload or callback aborts the wrap.
        if (forge instanceof ForgeLoadingOverlayAccess access) {
            window = access.mineui$displayWindow();
            meter = access.mineui$progress();
        }
        if (window == null) {
            window = reflect(forge, DisplayWindow.class, "displayWindow");
        }
        if (meter == null) {
            meter = reflect(forge, ProgressMeter.class, "progress");
        }
        if (reload == null || onFinish == null) {
            throw new IllegalStateException("ForgeLoadingOverlay fields unavailable");
        }
        return new DawnLoadingOverlay(mc, reload, onFinish, window, meter);
    }

    private static DawnLoadingOverlay fromVanilla(Minecraft mc, LoadingOverlay vanilla) {
        ReloadInstance reload = readReload(vanilla);
        Consumer<Optional<Throwable>> onFinish = readOnFinish(vanilla);
        if (reload == null || onFinish == null) {
            throw new IllegalStateException("LoadingOverlay fields unavailable");
        }
        // A plain vanilla overlay has no early window or Forge meter, so both are passed as null.
        return new DawnLoadingOverlay(mc, reload, onFinish, null, null);
    }

    @SuppressWarnings("unchecked")
    private static ReloadInstance readReload(Overlay overlay) {
        // Accessor errors are swallowed so the reflective fallback still gets a chance.
        if (overlay instanceof LoadingOverlayAccess access) {
            try {
                return access.mineui$reload();
            } catch (Throwable ignored) {
            }
        }
        // Fall back to reflection, first on the overlay's own class, then on its parent
        ReloadInstance value = reflect(overlay, ReloadInstance.class, "reload", "f_96164_");
        if (value == null) {
            // getDeclaredField does not see inherited fields, so this second lookup covers
            // subclasses whose field is declared in the parent class.
            value = reflect(overlay.getClass().getSuperclass(), overlay, ReloadInstance.class, "reload", "f_96164_");
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Optional<Throwable>> readOnFinish(Overlay overlay) {
        if (overlay instanceof LoadingOverlayAccess access) {
            try {
                return access.mineui$onFinish();
            } catch (Throwable ignored) {
            }
        }
        // Matched against the raw Consumer type, which is why the cast is unchecked.
        Consumer<Optional<Throwable>> value = reflect(overlay, Consumer.class, "onFinish", "f_96165_");
        if (value == null) {
            value = reflect(overlay.getClass().getSuperclass(), overlay, Consumer.class, "onFinish", "f_96165_");
        }
        return value;
    }

    private static <T> T reflect(Object target, Class<T> type, String... names) {
        return reflect(target.getClass(), target, type, names);
    }

    /**
     * Tries each name in order and returns the first field whose value is an instance of type; a
     * missing field, a null value or a wrong type moves on to the next name, and null comes back
     * if none match or owner is null.
     */
    private static <T> T reflect(Class<?> owner, Object target, Class<T> type, String... names) {
        if (owner == null) {
            return null;
        }
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                // Lifts access checks so private fields can be read.
                field.setAccessible(true);
                Object value = field.get(target);
                if (type.isInstance(value)) {
                    return type.cast(value);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * Reads logo_00.png, logo_01.png and so on from the jar until a file is missing or unreadable
     * or 64 have been read. The last frame read sets the shared logo size, and the defaults stand
     * if none loaded.
     */
    private static void ensureFrames() {
        if (sharedFrames != null) {
            return;
        }
        List<DynamicTexture> loaded = new ArrayList<>();
        int w = 640;
        int h = 391;
        for (int i = 0; i < 64; i++) {
            String path = String.format("/assets/mineui/load/logo_%02d.png", i);
            try (InputStream in = DawnLoadingOverlay.class.getResourceAsStream(path)) {
                if (in == null) {
                    break;
                }
                NativeImage image = NativeImage.m_85058_(in);
                w = image.m_84982_();
                h = image.m_85084_();
                loaded.add(new DynamicTexture(image));
            } catch (Exception e) {
                LOGGER.debug("Failed to load loading logo frame {}", i, e);
                break;
            }
        }
        sharedLogoW = w;
        sharedLogoH = h;
        // Assigned even when empty, so later instances do not retry the load; blitFrame then draws
        // nothing.
        sharedFrames = loaded.toArray(DynamicTexture[]::new);
        if (sharedFrames.length == 0) {
            LOGGER.warn("MineUI loading logo frames missing");
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        WindowTitleApplier.apply(minecraft);
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        long now = Util.m_137550_();
        // A done reload counts as full, even one whose step failed, so finishing (and handing its
        // failure to onFinish) is always reached.
        float actual = reload.m_7746_() ? 1f : reload.m_7750_();
        // Exponential easing moves 8% of the remaining gap each frame, e.g. from 0.5 toward 1.0 it
        // goes to 0.54, then about 0.577; it only nears 1, which is why finishing waits for 0.999
        // rather than 1.
        currentProgress = Mth.m_14036_(currentProgress * 0.92f + actual * 0.08f, 0f, 1f);

        if (progress != null) {
            try {
                // Mirrors the eased percentage into Forge's meter; meter errors are ignored so
                // drawing continues.
                progress.setAbsolute(Mth.m_14167_(currentProgress * 100f));
            } catch (Exception ignored) {
            }
        }

        // Runs once, because fadeOutStart leaves -1 here. If the call on the reload throws,
        // onFinish receives that throwable instead of an empty Optional.
        if (fadeOutStart == -1L && reload.m_7746_() && currentProgress >= 0.999f) {
            fadeOutStart = now;
            try {
                reload.m_7748_();
                onFinish.accept(Optional.empty());
            } catch (Throwable t) {
                onFinish.accept(Optional.of(t));
            }
            if (progress != null) {
                try {
                    progress.complete();
                } catch (Exception ignored) {
                }
                // Dropped after completion so the meter is not updated again.
                progress = null;
            }
            if (minecraft.f_91080_ != null) {
                minecraft.f_91080_.m_6575_(minecraft, width, height);
            }
        }

        // Fade drops from 1 to 0 over 700 ms after finishing starts; 350 ms in gives 0.5.
        float fade = fadeOutStart == -1L ? 1f : 1f - Mth.m_14036_((now - fadeOutStart) / 700f, 0f, 1f);

        graphics.m_280509_(0, 0, width, height, BG);
        int alpha = Mth.m_14167_(fade * 255f);
        // The background stays opaque; as alpha drops, a black layer whose alpha is 255 minus that
        // value is laid on top.
        if (alpha < 255) {
            graphics.m_280509_(0, 0, width, height, ((255 - alpha) << 24));
        }

        float sx = width / VW;
        float sy = height / VH;

        // Logo width is the image width capped at the larger of 260 and half the canvas, 427. A
        // 640x391 frame therefore shows 427 wide and about 261 high through the aspect ratio;
        // max(logoW, 1) avoids dividing by zero.
        float virtLogoW = Math.min(logoW, Math.max(260f, VW * 0.5f));
        float virtLogoH = virtLogoW * (logoH / (float) Math.max(logoW, 1));
        int drawW = Math.round(virtLogoW * sx);
        int drawH = Math.round(virtLogoH * sy);
        int logoX = Math.round(((VW - virtLogoW) * 0.5f) * sx);
        // Centred horizontally, with the logo's centre 36 units above the canvas middle.
        int logoY = Math.round(((VH * 0.5f - virtLogoH * 0.5f - 36f) * sy));

        float jitter = statusGlitch.logoJitterX(now);
        blitFrame(graphics, logoX + Math.round(jitter), logoY, drawW, drawH, fade, statusGlitch.mirrorLogo());

        // Bar width is VW/3, about 285, clamped to 200..420. It sits 18 units below the logo's
        // bottom but never lower than 90% of the canvas height; with the 261-high logo that is
        // about 352.5 against a cap of 432.
        float virtBarW = Math.min(420f, Math.max(200f, VW / 3f));
        float virtBarY = Math.min(VH * 0.9f, VH * 0.5f - virtLogoH * 0.5f - 36f + virtLogoH + 18f);
        int barW = Math.round(virtBarW * sx);
        // At least one pixel tall, even in very small windows.
        int barH = Math.max(1, Math.round(3f * sy));
        int barX = Math.round(((VW - virtBarW) * 0.5f) * sx);
        int barY = Math.round(virtBarY * sy);
        // The track is one pixel larger on every side, forming a border around the fill.
        graphics.m_280509_(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, withAlpha(TRACK, fade));
        // Fill follows the eased progress, e.g. a 285-pixel bar at 0.4 fills 114 pixels.
        int filled = Math.round(barW * currentProgress);
        if (filled > 0) {
            graphics.m_280509_(barX, barY, barX + filled, barY + barH, withAlpha(FILL, fade));
        }

        // Status sits 10 units and the percentage 26 units below the bar top, both centred on the
        // window.
        OverlayText.drawCentered(graphics, statusLine(now), width / 2, Math.round((virtBarY + 10f) * sy), withAlpha(TEXT, fade));
        OverlayText.drawCentered(graphics, percentGlitch.display(Math.round(currentProgress * 100) + "%", now), width / 2, Math.round((virtBarY + 26f) * sy), withAlpha(MUTED, fade));

        // Teardown waits 50 ms past the 700 ms fade, and finished keeps it to one run if render is
        // called again before the overlay is gone.
        if (fadeOutStart != -1L && now - fadeOutStart > 750L && !finished) {
            finished = true;
            closeEarlyWindow();
            // Cleared only if no newer overlay has taken the slot.
            if (active == this) {
                active = null;
            }
            minecraft.m_91150_(null);
        }
    }

    /**
     * Draws the logo as one textured, vertex-coloured quad whose alpha follows fade; mirroring
     * swaps the left and right u coordinates to flip it horizontally. With no loaded frames it
     * draws nothing.
     */
    private void blitFrame(GuiGraphics graphics, int x, int y, int w, int h, float fade, boolean mirror) {
        if (frames == null || frames.length == 0) {
            return;
        }
        DynamicTexture frame = frames[0];
        if (frame == null) {
            return;
        }
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, frame.m_117963_());
        int a = Mth.m_14045_((int) (fade * 255f), 0, 255);
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        float u0 = mirror ? 1f : 0f;
        float u1 = mirror ? 0f : 1f;
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        // Corners go bottom-left, bottom-right, top-right, top-left.
        buffer.m_252986_(matrix, x, y + h, 0f).m_7421_(u0, 1f).m_6122_(255, 255, 255, a).m_5752_();
        buffer.m_252986_(matrix, x + w, y + h, 0f).m_7421_(u1, 1f).m_6122_(255, 255, 255, a).m_5752_();
        buffer.m_252986_(matrix, x + w, y, 0f).m_7421_(u1, 0f).m_6122_(255, 255, 255, a).m_5752_();
        buffer.m_252986_(matrix, x, y, 0f).m_7421_(u0, 0f).m_6122_(255, 255, 255, a).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    private String statusLine(long nowMs) {
        return statusGlitch.display(rawStatusLine(), nowMs);
    }

    /**
     * Returns the first usable text in priority order: the label of Forge's first progress meter,
     * that meter's name unless it is "EARLY", the first startup message, and finally a fixed
     * phrase picked by eased progress with cut-offs at 0.25, 0.70 and 0.97.
     */
    private String rawStatusLine() {
        List<ProgressMeter> meters = StartupNotificationManager.getCurrentProgress();
        if (meters != null && !meters.isEmpty()) {
            ProgressMeter meter = meters.get(0);
            if (meter.label() != null) {
                String label = meter.label().getText();
                if (usable(label)) {
                    return label;
                }
            }
            if (usable(meter.name()) && !"EARLY".equalsIgnoreCase(meter.name())) {
                return meter.name();
            }
        }
        List<StartupNotificationManager.AgeMessage> messages = StartupNotificationManager.getMessages();
        if (messages != null && !messages.isEmpty()) {
            String text = messages.get(0).message().getText();
            if (usable(text)) {
                return text;
            }
        }
        if (currentProgress < 0.25f) {
            return "Инициализация Forge...";
        }
        if (currentProgress < 0.70f) {
            return "Загрузка модов...";
        }
        if (currentProgress < 0.97f) {
            return "Загрузка ресурсов...";
        }
        return "Почти готово...";
    }

    /**
     * A rejected text makes rawStatusLine fall through to its next source.
     */
    private static boolean usable(String text) {
        return text != null && !text.isBlank() && text.length() < 72 && text.indexOf('[') < 0;
    }

    /**
     * Only the alpha byte changes: FILL at fade 0.5 gets alpha 127 because 127.5 is truncated, and
     * the RGB bits are kept.
     */
    private static int withAlpha(int argb, float fade) {
        int alpha = Mth.m_14045_((int) (((argb >>> 24) & 0xFF) * fade), 0, 255);
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Closes Forge's early display window at most once; a failure is logged at debug level and the
     * reference is dropped either way.
     */
    private void closeEarlyWindow() {
        if (displayWindow == null) {
            return;
        }
        try {
            displayWindow.close();
        } catch (Exception e) {
            LOGGER.debug("DisplayWindow close skipped", e);
        }
        displayWindow = null;
    }

    @Override
    public boolean m_7859_() {
        return true;
    }
}
