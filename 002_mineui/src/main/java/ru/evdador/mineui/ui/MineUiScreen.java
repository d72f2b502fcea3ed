/*
 * Shows a web page in an MCEF browser as a full-screen client screen. m_7856_ creates the browser
 * once MCEF is initialized, points it at the URL from uiUrl, and attaches a MineUiBridge that
 * injects an API into the page. Until the browser texture exists, or a tick fallback runs out,
 * m_88315_ paints a dark fill with the title; after that, drawBrowser stretches the texture over
 * the screen. Mouse, wheel, key and character input is rescaled from GUI coordinates to browser
 * pixels and forwarded. getOrCreate reuses one static instance until closeBrowser runs; park sets
 * keepAlive so that m_7379_ and m_7861_ skip closing the browser.
 */
package ru.evdador.mineui.ui;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.handler.CefLoadHandlerAdapter;

import ru.evdador.mineui.MineUiConfig;
import ru.evdador.mineui.MineUiMod;

/**
 * Full-screen client screen hosting the web UI via MCEF CEF.
 */
@OnlyIn(Dist.CLIENT)
public class MineUiScreen extends Screen {
    /**
     * GLFW key code for Escape; presses and releases of this key bypass the browser and go to the
     * superclass handlers.
     */
    private static final int KEY_ESCAPE = 256;
    /** Timeline: clear -> loader -> CEF; no vanilla menu background. */
    private static final int LOADER_TICKS = 8;
    /** Fail-safe if CEF never reports a texture. */
    private static final int LOADER_FORCE_TICKS = 60;
    /**
     * Most recently constructed screen. getOrCreate hands it out again until closeBrowser clears
     * it or marks it closed.
     */
    private static MineUiScreen instance;

    private MCEFBrowser browser;
    private MineUiBridge bridge;
    /** Toggled from {@link #m_86600_()} (client) and read in {@link #m_88315_} — must be volatile. */
    private volatile boolean cefRevealed;
    /**
     * Counts ticks since creation until the browser is revealed, then stops advancing.
     */
    private int loaderTicks;
    /**
     * Counts every tick since creation; only used to schedule API injection retries.
     */
    private int injectTicks;
    /**
     * Set by the main-frame load handler or on reveal; once true, the tick retries of injectApi
     * stop.
     */
    private boolean apiReady;
    private boolean closed;
    /** Keep CEF alive while this screen is temporarily removed. */
    private boolean keepAlive;

    /** Pixel size CEF was last sized to (the real backbuffer after HiDPI/Retina). */
    private int browserW;
    private int browserH;

    /**
     * Each new screen replaces the static instance, even if an older one is still open.
     */
    public MineUiScreen() {
        super(Component.m_237113_(displayTitle()));
        instance = this;
    }

    private static String displayTitle() {
        String raw = MineUiConfig.WINDOW_TITLE.get();
        // A null or blank config value falls back to the fixed title; otherwise surrounding spaces
        // are trimmed, e.g. "  My UI " becomes "My UI".
        return raw != null && !raw.isBlank() ? raw.trim() : "Misplaced Craft";
    }

    public static MineUiScreen getOrCreate() {
        // A closed instance has already released its browser, so it is never handed out again and
        // a fresh screen is built instead.
        if (instance == null || instance.closed) {
            return new MineUiScreen();
        }
        return instance;
    }

    /** Mark that the screen is about to be left without closing CEF on {@link #m_7379_()}. */
    public void park() {
        this.keepAlive = true;
    }

    /**
     * The mineui=1 query flag is appended once; a URL that already carries "mineui=" is returned
     * as is, apart from the trailing slash (added only to a URL without a query string).
     */
    private String uiUrl() {
        String base = UiAssets.resolveUrl(MineUiConfig.UI_URL.get());
        if (!base.endsWith("/") && !base.contains("?")) {
            base = base + "/";
        }
        if (base.contains("mineui=")) {
            return base;
        }
        return base.contains("?") ? base + "&mineui=1" : base + "?mineui=1";
    }

    /**
     * Pixel dimensions of the real framebuffer (accounts for HiDPI/Retina scaling),
     * clamped to the CEF/OpenGL texture limit.
     */
    private static final int MAX_BROWSER_EDGE = 4096;

    private int[] browserSize() {
        Window window = f_96541_.m_91268_();
        int rawW = Math.max(1, window.m_85441_());
        int rawH = Math.max(1, window.m_85442_());
        int longest = Math.max(rawW, rawH);
        if (longest <= MAX_BROWSER_EDGE) {
            return new int[]{rawW, rawH};
        }
        // Scales both sides by the same factor so the aspect ratio is kept. Example: 5120x2880 has
        // longest edge 5120, scale 0.8, giving 4096x2304; each side stays at least 1.
        float scale = MAX_BROWSER_EDGE / (float) longest;
        return new int[]{Math.max(1, Math.round(rawW * scale)), Math.max(1, Math.round(rawH * scale))};
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The browser is created only while none exists and MCEF is ready; otherwise the screen
        // keeps showing the loader fill.
        if (browser == null && MCEF.isInitialized()) {
            // Reveal and injection counters restart here so that their timing is measured from
            // this new browser.
            cefRevealed = false;
            loaderTicks = 0;
            injectTicks = 0;
            apiReady = false;

            MineUiBridge.ensureGlobalRouter();
            browser = MCEF.createBrowser(uiUrl(), true);
            bridge = new MineUiBridge(browser);
            attachLoadHandler();
            // Injects immediately as well; the load handler and the tick retries inject again
            // later.
            bridge.injectApi();
            MineUiMod.LOGGER.info("MineUI browser created, url={}", uiUrl());
        }
        // Runs on every call, even when the browser already exists, so a changed framebuffer size
        // is applied.
        resizeBrowser();
    }

    private void attachLoadHandler() {
        browser.getClient().addLoadHandler(new CefLoadHandlerAdapter() {
            @Override
            public void onLoadEnd(CefBrowser cefBrowser, CefFrame frame, int httpStatusCode) {
                // Loads of sub-frames are ignored; only the main frame finishing marks the API as
                // ready.
                if (frame != null && frame.isMain() && bridge != null) {
                    bridge.injectApi();
                    apiReady = true;
                }
            }
        });
    }

    /** Resize the browser texture to the current framebuffer size. */
    private void resizeBrowser() {
        if (browser == null) {
            return;
        }
        int[] size = browserSize();
        // browserW and browserH start at 0 and browserSize never returns 0, so the first call
        // always resizes; later calls with an unchanged size do nothing.
        if (size[0] == browserW && size[1] == browserH) {
            return;
        }
        browserW = size[0];
        browserH = size[1];
        browser.resize(browserW, browserH);
        MineUiMod.LOGGER.debug("MineUI browser resized to {}x{}", browserW, browserH);
    }

    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        super.m_6574_(minecraft, width, height);
        resizeBrowser();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        injectTicks++;
        if (browser != null && bridge != null && !apiReady) {
            // Retries injectApi on ticks 1, 10, 20, 30, 40 and 60 only, and only while apiReady is
            // still false.
            if (injectTicks <= LOADER_FORCE_TICKS && (injectTicks == 1 || injectTicks == 10 || injectTicks == 30 || injectTicks % 20 == 0)) {
                bridge.injectApi();
            }
        }
        if (browser == null || cefRevealed) {
            return;
        }
        loaderTicks++;
        // Reveal needs both at least LOADER_TICKS ticks and a nonzero texture id; after
        // LOADER_FORCE_TICKS it is forced, which also ends the injection retries.
        boolean ready = loaderTicks >= LOADER_TICKS && browser.getRenderer().getTextureID() != 0;
        if (ready || loaderTicks >= LOADER_FORCE_TICKS) {
            cefRevealed = true;
            apiReady = true;
        }
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        // No blur / dirt / vanilla menu background — CEF only.
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The loader fill also shows after a forced reveal if the texture id is still 0; both
        // colours are opaque ARGB.
        if (!cefRevealed || browser == null || browser.getRenderer().getTextureID() == 0) {
            graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF0B0A08);
            graphics.m_280653_(f_96547_, Component.m_237113_(displayTitle()),
                    f_96543_ / 2, f_96544_ / 2 - 8, 0xFFD4C8B4);
            return;
        }
        drawBrowser();
    }

    /**
     * Draws one quad covering the whole screen in GUI units with UVs from 0 to 1, so the texture,
     * sized in real pixels, is scaled to fit.
     */
    private void drawBrowser() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth test is off for the quad and turned back on afterwards, together with disabling
        // blend.
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, browser.getRenderer().getTextureID());

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        // Corners go bottom-left, bottom-right, top-right, top-left, with v=0 at the top edge of
        // the screen.
        buffer.m_5483_(0, f_96544_, 0).m_7421_(0.0F, 1.0F).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_5483_(f_96543_, f_96544_, 0).m_7421_(1.0F, 1.0F).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_5483_(f_96543_, 0, 0).m_7421_(1.0F, 0.0F).m_6122_(255, 255, 255, 255).m_5752_();
        buffer.m_5483_(0, 0, 0).m_7421_(0.0F, 0.0F).m_6122_(255, 255, 255, 255).m_5752_();

        BufferUploader.m_231202_(buffer.m_231175_());
        // The texture slot is unbound after the draw so later rendering does not sample the
        // browser texture.
        RenderSystem.setShaderTexture(0, 0);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /** Screen (GUI-scaled) -> real browser pixels. */
    private int mx(double x) {
        // Example: GUI width 480, browserW 1920, x=120 gives 120/480*1920 = 480. Returns 0 before
        // the first resize or after close, when browserW is 0.
        return browserW > 0 && f_96543_ > 0 ? (int) Math.round(x / f_96543_ * browserW) : 0;
    }

    private int my(double y) {
        return browserH > 0 && f_96544_ > 0 ? (int) Math.round(y / f_96544_ * browserH) : 0;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While a browser exists, every press is consumed and gives the browser focus, so the
        // superclass never sees it.
        if (browser != null) {
            browser.sendMousePress(mx(mouseX), my(mouseY), button);
            browser.setFocus(true);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (browser != null) {
            browser.sendMouseRelease(mx(mouseX), my(mouseY), button);
            browser.setFocus(true);
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public void m_94757_(double mouseX, double mouseY) {
        if (browser != null) {
            browser.sendMouseMove(mx(mouseX), my(mouseY));
        }
        // Moves are forwarded to the browser and also passed on to the superclass.
        super.m_94757_(mouseX, mouseY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (browser != null) {
            // The wheel delta is sent as vertical scroll with 0 horizontal.
            browser.sendMouseWheel(mx(mouseX), my(mouseY), delta, 0);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (browser != null && keyCode != KEY_ESCAPE) {
            browser.sendKeyPress(keyCode, scanCode, modifiers);
            browser.setFocus(true);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        if (browser != null && keyCode != KEY_ESCAPE) {
            browser.sendKeyRelease(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // A zero character is not forwarded and falls through to the superclass.
        if (browser != null && codePoint != 0) {
            browser.sendKeyTyped(codePoint, modifiers);
            browser.setFocus(true);
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    /**
     * Runs at most once per screen because of the closed flag. The static instance is cleared only
     * if it still points here, so a newer screen is not dropped.
     */
    private void closeBrowser() {
        if (closed) {
            return;
        }
        closed = true;
        if (instance == this) {
            instance = null;
        }
        if (browser != null) {
            try {
                browser.close();
            } catch (Exception e) {
                // A failed close is only logged; the browser reference is still dropped below.
                MineUiMod.LOGGER.warn("MineUI browser close failed", e);
            }
            browser = null;
        }
        bridge = null;
        // Zeroed sizes make mx and my return 0 and force a full resize if a browser is ever
        // created again.
        browserW = 0;
        browserH = 0;
    }

    @Override
    public void m_7379_() {
        // keepAlive is not reset here, so it keeps this screen's browser open until m_7861_
        // consumes the flag.
        if (!keepAlive) {
            closeBrowser();
        }
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        // The flag is used once: the next m_7861_ without a new park call closes the browser.
        if (keepAlive) {
            keepAlive = false;
            super.m_7861_();
            return;
        }
        closeBrowser();
        super.m_7861_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

}
