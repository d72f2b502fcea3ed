/*
 * Starts the client once for the class so the bundled UI server listens on its local port. It then
 * checks that server's HTTP answers and the rules UiAssets.resolveUrl applies to a configured URL.
 */
package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.evdador.mineui.ui.UiAssets;

/** The running UI server; then the URL rules it rests on. */
class UiAssetsTest {
    @BeforeAll
    static void start() throws Exception {
        TestClient.started();
    }

    private static HttpURLConnection request(String method, String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) URI.create("http://127.0.0.1:17864" + path).toURL().openConnection();
        http.setRequestMethod(method);
        return http;
    }

    @Test
    void servesTheBundledPage() throws Exception {
        HttpURLConnection root = request("GET", "/");
        assertEquals(200, root.getResponseCode());
        assertEquals("text/html; charset=utf-8", root.getContentType());
        assertTrue(new String(root.getInputStream().readAllBytes()).contains("window.tldBridge"));

        HttpURLConnection head = request("HEAD", "/index.html");
        assertEquals(200, head.getResponseCode());
        // HEAD succeeds with an empty body, so read returns -1 at once.
        assertEquals(-1, head.getInputStream().read());

        assertEquals(404, request("GET", "/missing.js").getResponseCode());
        // The percent-encoded dot-dot segment is refused with 404 instead of resolving to
        // index.html.
        assertEquals(404, request("GET", "/x/%2E%2E/index.html").getResponseCode());
        assertEquals(405, request("POST", "/").getResponseCode());
    }

    @Test
    void resolveUrl() {
        // null and "LOCAL" (trimmed, in any case) map to the bundled server. A URL gets a trailing
        // slash only if it lacks one.
        assertEquals("http://127.0.0.1:17864/", UiAssets.resolveUrl(null));
        assertEquals("http://127.0.0.1:17864/", UiAssets.resolveUrl(" LOCAL "));
        assertEquals("http://127.0.0.1:5174/", UiAssets.resolveUrl("http://127.0.0.1:5174"));
        assertEquals("https://ui.example/app/", UiAssets.resolveUrl("https://ui.example/app/"));
    }
}
