// Stand-in for MCEF's MCEFBrowser: loads its URL over HTTP, tells the load handlers, paints a texture; records scripts run and input sent.
package com.cinemamod.mcef;

import org.cef.CefClient;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.browser.CefMessageRouter;
import org.cef.callback.CefQueryCallback;
import org.cef.handler.CefLoadHandlerAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MCEFBrowser implements CefBrowser {
    private static final AtomicInteger TEXTURES = new AtomicInteger(1000);
    private static final CefFrame MAIN_FRAME = () -> true;

    public final List<String> scripts = new CopyOnWriteArrayList<>();
    public final List<String> input = new CopyOnWriteArrayList<>();
    private final CefClient client;
    private final String url;
    private final MCEFRenderer renderer = new MCEFRenderer();
    private volatile boolean loaded;
    private volatile boolean closed;
    private volatile boolean focused;
    private volatile int status;
    private volatile String page;
    private int width;
    private int height;
    private long queryIds;

    /**
     * The transparent flag is dropped in this stub; in MCEF it decides whether the page renders
     * with a transparent background.
     */
    MCEFBrowser(CefClient client, String url, boolean transparent) {
        this.client = client;
        this.url = url;
    }

    /** CEF's message loop work: the first pump loads the page over HTTP, reports the main frame's load end and paints. */
    void doMessageLoopWork() {
        if (loaded || closed) return;
        loaded = true;
        try {
            HttpURLConnection http = (HttpURLConnection) URI.create(url).toURL().openConnection();
            status = http.getResponseCode();
            try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
                page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 0;
            page = null;
            return;
        }
        for (CefLoadHandlerAdapter handler : client.getLoadHandlers()) handler.onLoadEnd(this, MAIN_FRAME, status);
        renderer.paint(TEXTURES.getAndIncrement());
    }

    /** The page's window.cefQuery: hands the request and its callback to the client's message routers. */
    public boolean cefQuery(String request, CefQueryCallback callback) {
        long id = ++queryIds;
        for (CefMessageRouter router : client.getMessageRouters()) {
            if (router.getHandler().onQuery(this, MAIN_FRAME, id, request, false, callback)) return true;
        }
        return false;
    }

    public CefClient getClient() {
        return client;
    }

    @Override
    public String getURL() {
        return url;
    }

    public MCEFRenderer getRenderer() {
        return renderer;
    }

    public int getStatus() {
        return status;
    }

    public String getPage() {
        return page;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Only records the code; in MCEF the script runs in the page.
     */
    public void executeJavaScript(String code, String url, int line) {
        scripts.add(code);
    }

    /**
     * This and the other send methods only log a line to input; MCEF forwards these events to the
     * page.
     */
    public void sendMousePress(int x, int y, int button) {
        input.add("press " + x + " " + y + " " + button);
    }

    public void sendMouseRelease(int x, int y, int button) {
        input.add("release " + x + " " + y + " " + button);
    }

    public void sendMouseMove(int x, int y) {
        input.add("move " + x + " " + y);
    }

    public void sendMouseWheel(int x, int y, double amount, int modifiers) {
        input.add("wheel " + x + " " + y + " " + amount);
    }

    public void sendKeyPress(int keyCode, long scanCode, int modifiers) {
        input.add("keyPress " + keyCode);
    }

    public void sendKeyRelease(int keyCode, long scanCode, int modifiers) {
        input.add("keyRelease " + keyCode);
    }

    public void sendKeyTyped(char c, int modifiers) {
        input.add("typed " + c);
    }

    public void setFocus(boolean focus) {
        focused = focus;
    }

    public boolean isFocused() {
        return focused;
    }

    public void close() {
        closed = true;
        MCEF.BROWSERS.remove(this);
    }

    public boolean isClosed() {
        return closed;
    }
}
