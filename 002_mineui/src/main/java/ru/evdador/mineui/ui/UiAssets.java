/*
 * Serves the mod's web files over HTTP on a fixed loopback port so the embedded browser can load
 * them. resolveUrl either passes a configured URL through or calls ensureReady, which, under LOCK,
 * opens a WebSource (the mod jar read as a zip, a development directory, or the jar located via
 * the classpath URL of index.html), starts a JDK HttpServer bound to it, and caches the base URL.
 * Each request path is mapped under the web root, looked up in the source and streamed back with a
 * content type chosen by file extension. startServer keeps the source from its first call, and no
 * code here stops the server.
 */
package ru.evdador.mineui.ui;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.locating.IModFile;

import ru.evdador.mineui.MineUiMod;

/**
 * Serves bundled UI assets over {@code http://127.0.0.1:PORT} for CEF.
 */
public final class UiAssets {
    /**
     * Starts with a slash for Class.getResource lookups; ZIP_ROOT has no leading slash and ends
     * with one, because it is prefixed to zip entry names and relative request paths.
     */
    private static final String CLASSPATH_ROOT = "/assets/mineui/web";
    private static final String ZIP_ROOT = "assets/mineui/web/";
    /**
     * Fixed port: if it is already bound, HttpServer.create throws and ensureReady rethrows that
     * as an IllegalStateException.
     */
    private static final int PORT = 17864;
    private static final Object LOCK = new Object();

    /**
     * Volatile so that the fast path in ensureReady can read them without taking LOCK; the other
     * static fields are written only inside LOCK.
     */
    private static volatile boolean ready;
    private static volatile String baseUrl;
    private static HttpServer server;
    private static WebSource webSource;
    /** Bundle version last loaded. */
    private static String loadedVersion;

    private UiAssets() {
    }

    /** Resolve ui-url config: literal http(s) URL or {@code bundled} => local server. */
    public static String resolveUrl(String configured) {
        String v = configured == null ? "" : configured.trim();
        // An empty value, "bundled" or "local" (any case) selects the local server; any other
        // value is used as a URL, with a trailing slash unless it carries a query string.
        if (v.isEmpty() || "bundled".equalsIgnoreCase(v) || "local".equalsIgnoreCase(v)) {
            return ensureReady();
        }
        if (!v.endsWith("/") && !v.contains("?")) {
            v = v + "/";
        }
        return v;
    }

    /**
     * Start the HTTP server if needed and return its root URL (with trailing {@code /}).
     */
    public static String ensureReady() {
        if (ready && baseUrl != null) {
            return baseUrl;
        }
        synchronized (LOCK) {
            // Checked again inside the lock so that two threads racing past the first check start
            // only one server.
            if (ready && baseUrl != null) {
                return baseUrl;
            }
            try {
                webSource = openWebSource();
                startServer(webSource);
                baseUrl = "http://127.0.0.1:" + PORT + "/";
                // ready is set only after the server has started, so any exception leaves it false
                // and the next call tries again.
                ready = true;
                MineUiMod.LOGGER.info("MineUI bundled UI ready at {}", baseUrl);
                return baseUrl;
            } catch (Exception e) {
                throw new IllegalStateException("Failed to prepare bundled MineUI assets", e);
            }
        }
    }

    /** (Re)open the web bundle when its version changed. */
    private static WebSource openWebSource() throws Exception {
        String version = readBundleId();
        // The source is reused only when the bundle id matches the one recorded when it was
        // opened; otherwise the old zip is closed before a new source is opened.
        if (webSource != null && version.equals(loadedVersion)) {
            return webSource;
        }
        closeWebSource();
        webSource = createWebSource();
        loadedVersion = version;
        MineUiMod.LOGGER.info("MineUI web bundle loaded ({})", version);
        return webSource;
    }

    private static WebSource createWebSource() throws Exception {
        // Order of attempts: the mod file as a zip, then a web root inside the mod directory, then
        // the jar behind the classpath URL of index.html.
        Path modPath = resolveModFilePath();
        if (modPath != null) {
            if (Files.isRegularFile(modPath)) {
                // ZipWebSource throws if the zip has no web entries; that exception propagates and
                // the classpath fallback below is not tried.
                return new ZipWebSource(new ZipFile(modPath.toFile()));
            }
            if (Files.isDirectory(modPath)) {
                Path sourceRoot = modPath.resolve(ZIP_ROOT);
                if (!Files.isDirectory(sourceRoot)) {
                    sourceRoot = modPath.resolve(CLASSPATH_ROOT.substring(1));
                }
                if (Files.isDirectory(sourceRoot)) {
                    return new DirectoryWebSource(sourceRoot);
                }
            }
        }
        URL index = UiAssets.class.getResource(CLASSPATH_ROOT + "/index.html");
        if (index == null) {
            throw new IllegalStateException("Missing " + CLASSPATH_ROOT + "/index.html in mod jar");
        }
        Path fromUri = pathFromResourceUri(index.toURI());
        if (fromUri != null && Files.isRegularFile(fromUri)) {
            return new ZipWebSource(new ZipFile(fromUri.toFile()));
        }
        throw new IllegalStateException("Unsupported UI resource URI: " + index.toURI()
                + (modPath != null ? " (modPath=" + modPath + ")" : ""));
    }

    private static void closeWebSource() {
        if (webSource instanceof ZipWebSource z) {
            try {
                z.close();
            } catch (IOException e) {
                MineUiMod.LOGGER.debug("MineUI zip source close skipped", e);
            }
        }
        webSource = null;
        loadedVersion = null;
    }

    private static String readBundleId() {
        // Id order: a trimmed, non-empty .bundle-id resource, then the package
        // Implementation-Version, then the literal "1.0.0".
        try (InputStream in = UiAssets.class.getResourceAsStream(CLASSPATH_ROOT + "/.bundle-id")) {
            if (in != null) {
                String id = new String(in.readAllBytes()).trim();
                if (!id.isEmpty()) {
                    return id;
                }
            }
        } catch (IOException ignored) {
        }
        var pkg = MineUiMod.class.getPackage();
        if (pkg != null && pkg.getImplementationVersion() != null && !pkg.getImplementationVersion().isBlank()) {
            return pkg.getImplementationVersion();
        }
        return "1.0.0";
    }

    /** jar file or dev build directory (Forge {@code getFilePath}). */
    private static Path resolveModFilePath() {
        // Any exception while looking up the mod file is logged and turned into null, which sends
        // createWebSource straight to the classpath lookup.
        try {
            IModFile file = ModList.get().getModFileById("mineui").getFile();
            Path path = file.getFilePath();
            if (path == null) {
                return null;
            }
            return path.toAbsolutePath().normalize();
        } catch (Exception e) {
            MineUiMod.LOGGER.warn("Could not resolve mineui mod file path", e);
            return null;
        }
    }

    /** Normalize union:/file:/jar: resource URIs to a real file path. */
    private static Path pathFromResourceUri(URI uri) {
        String scheme = uri.getScheme();
        String raw = uri.toString();
        if ("file".equals(scheme)) {
            return Path.of(uri);
        }
        // Everything after "!/" is the entry inside the archive; without that marker, a URI that
        // is not file: cannot be mapped and null is returned.
        int bang = raw.indexOf("!/");
        if (bang < 0) {
            return null;
        }
        String left = raw.substring(0, bang);
        if (left.startsWith("jar:file:")) {
            left = left.substring("jar:".length());
        } else if (left.startsWith("union:")) {
            left = left.substring("union:".length());
            if (!left.startsWith("file:") && left.startsWith("/")) {
                left = "file:" + left;
            }
        }
        // Example: "union:/mods/m.jar%2399" loses "union:", gains "file:", and is cut at "%23" to
        // "file:/mods/m.jar".
        int pct = left.indexOf("%23");
        if (pct > 0) {
            left = left.substring(0, pct);
        }
        try {
            if (left.startsWith("file:")) {
                return Path.of(URI.create(left));
            }
            return Path.of(left);
        } catch (Exception e) {
            return null;
        }
    }

    private static void startServer(WebSource source) throws IOException {
        if (server != null) {
            return;
        }
        // A backlog of 0 makes the JDK use its system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", exchange -> serve(source, exchange));
        // Requests run on a cached pool of daemon threads, which do not keep the JVM alive on
        // exit.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mineui-web");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        server = http;
    }

    private static void serve(WebSource source, HttpExchange exchange) throws IOException {
        try {
            // Methods other than GET and HEAD get 405; a length of -1 tells HttpExchange that no
            // body follows.
            if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())
                    && !"HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String rawPath = exchange.getRequestURI().getPath();
            if (rawPath == null || rawPath.isBlank() || "/".equals(rawPath)) {
                rawPath = "/index.html";
            }
            // Leading slashes are stripped so that sources receive a relative path, e.g.
            // "//css/a.css" becomes "css/a.css".
            while (rawPath.startsWith("/")) {
                rawPath = rawPath.substring(1);
            }
            WebResource resource = source.read(rawPath);
            if (resource == null) {
                byte[] missing = "Not found".getBytes();
                exchange.sendResponseHeaders(404, missing.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(missing);
                }
                return;
            }
            Headers headers = exchange.getResponseHeaders();
            headers.set("Content-Type", resource.contentType());
            headers.set("Cache-Control", "no-cache");
            if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
                // No body is sent, so the stream that read opened is closed unread.
                resource.open().close();
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, resource.size() >= 0 ? resource.size() : -1);
            try (InputStream in = resource.open();
                 OutputStream out = exchange.getResponseBody()) {
                in.transferTo(out);
            }
        } catch (Exception e) {
            MineUiMod.LOGGER.error("MineUI web serve failed for {}", exchange.getRequestURI(), e);
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Matches on the lowercased name, e.g. "Index.HTML" gives text/html; unknown extensions fall
     * back to application/octet-stream.
     */
    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        if (lower.endsWith(".js")) return "text/javascript; charset=utf-8";
        if (lower.endsWith(".css")) return "text/css; charset=utf-8";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".svg")) return "image/svg+xml";
        if (lower.endsWith(".webm")) return "video/webm";
        if (lower.endsWith(".woff2")) return "font/woff2";
        if (lower.endsWith(".woff")) return "font/woff";
        if (lower.endsWith(".ttf")) return "font/ttf";
        if (lower.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /**
     * read returns null for paths that are rejected or absent, which serve answers with 404.
     */
    private interface WebSource {
        WebResource read(String relativePath) throws IOException;
    }

    /**
     * Wraps a stream that is already open; open returns that same stream, so each resource can be
     * read once. size is -1 when ZipEntry cannot report it.
     */
    private record WebResource(InputStream stream, long size, String contentType) {
        InputStream open() {
            return stream;
        }
    }

    private static final class ZipWebSource implements WebSource, AutoCloseable {
        private final ZipFile zip;

        private ZipWebSource(ZipFile zip) throws IOException {
            this.zip = zip;
            // The zip must hold at least one entry under the web root other than the root
            // directory entry itself; on failure it is closed here because the caller never
            // receives this object.
            if (!hasWebRoot()) {
                zip.close();
                throw new IOException("No " + ZIP_ROOT + "* entries found in " + zip.getName());
            }
        }

        private boolean hasWebRoot() {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(ZIP_ROOT) && !name.equals(ZIP_ROOT)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public WebResource read(String relativePath) throws IOException {
            // Any path containing "..", even "a..b.js", is turned away with null.
            if (relativePath.contains("..")) {
                return null;
            }
            ZipEntry entry = zip.getEntry(ZIP_ROOT + relativePath);
            if (entry == null || entry.isDirectory()) {
                return null;
            }
            InputStream in = zip.getInputStream(entry);
            long size = entry.getSize();
            return new WebResource(in, size, UiAssets.contentType(relativePath));
        }

        @Override
        public void close() throws IOException {
            zip.close();
        }
    }

    private static final class DirectoryWebSource implements WebSource {
        private final Path root;

        private DirectoryWebSource(Path root) {
            // The root is normalized once so the startsWith check in read compares normalized
            // paths.
            this.root = root.toAbsolutePath().normalize();
        }

        @Override
        public WebResource read(String relativePath) throws IOException {
            if (relativePath.contains("..")) {
                return null;
            }
            Path file = root.resolve(relativePath).normalize();
            // Resolved paths that leave root, and anything that is not a regular file, such as
            // directories, yield null.
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                return null;
            }
            return new WebResource(Files.newInputStream(file), Files.size(file), UiAssets.contentType(relativePath));
        }
    }
}
