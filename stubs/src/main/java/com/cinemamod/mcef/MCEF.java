// Stand-in for MCEF's entry point: ready once its init has run (then runs what scheduleForInit queued); creates browsers; pumps their loads each client tick.
package com.cinemamod.mcef;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class MCEF {
    private static final List<Consumer<Boolean>> AWAITING = new CopyOnWriteArrayList<>();
    static final List<MCEFBrowser> BROWSERS = new CopyOnWriteArrayList<>();
    private static volatile MCEFClient client;

    private MCEF() {
    }

    public static boolean isInitialized() {
        return client != null;
    }

    public static void scheduleForInit(Consumer<Boolean> task) {
        AWAITING.add(task);
    }

    /** MCEF's init as its mod runs it once the client has started: the client comes up, then every queued task hears true. */
    public static void initialize() {
        if (client != null) return;
        client = new MCEFClient();
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
            if (e.phase == TickEvent.Phase.START) BROWSERS.forEach(MCEFBrowser::doMessageLoopWork);
        });
        report(true);
    }

    /** MCEF's init failed (e.g. CEF's native library is missing): every queued task hears false. */
    public static void initializationFailed() {
        report(false);
    }

    private static void report(boolean success) {
        for (Consumer<Boolean> task : List.copyOf(AWAITING)) {
            AWAITING.remove(task);
            task.accept(success);
        }
    }

    /** The browsers open now, oldest first. */
    public static List<MCEFBrowser> browsers() {
        return List.copyOf(BROWSERS);
    }

    public static MCEFClient getClient() {
        return client;
    }

    public static MCEFBrowser createBrowser(String url, boolean transparent) {
        if (client == null) throw new IllegalStateException("MCEF is not initialized");
        MCEFBrowser browser = new MCEFBrowser(client.getHandle(), url, transparent);
        BROWSERS.add(browser);
        return browser;
    }
}
