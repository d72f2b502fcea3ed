/*
 * Implements Forge's ImmediateWindowProvider under the name mineui by passing every call to one
 * DisplayWindow, and adds restyle hooks only in initialize. The order there matters: the scheduler
 * watcher starts before window.initialize creates the scheduler, and the black scheme is forced
 * both before and after that call so it holds even if initialization reassigns it. A restyle is
 * then polled and one more is queued on the render scheduler.
 */
package ru.evdador.mineui.early;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.loading.ImmediateWindowProvider;

public final class MineUiEarlyWindow implements ImmediateWindowProvider {
    /**
     * The single window whose private fields the hijack edits; the interface methods below forward
     * to it unchanged.
     */
    private final DisplayWindow window = new DisplayWindow();

    @Override
    public String name() {
        return "mineui";
    }

    @Override
    public Runnable initialize(String[] arguments) {
        MineUiEarlyHijack.install(window);
        MineUiEarlyHijack.forceBlack(window);
        // The tick runnable from the real window is returned as is.
        Runnable tick = window.initialize(arguments);
        MineUiEarlyHijack.forceBlack(window);
        // Blocks this thread for at most 350 ms and returns early once a restyle succeeds.
        MineUiEarlyHijack.primeNoGl(window, 350L);
        MineUiEarlyHijack.afterStart(window);
        return tick;
    }

    @Override
    public void updateFramebufferSize(IntConsumer width, IntConsumer height) {
        window.updateFramebufferSize(width, height);
    }

    @Override
    public long setupMinecraftWindow(
            IntSupplier width,
            IntSupplier height,
            Supplier<String> title,
            LongSupplier monitor
    ) {
        return window.setupMinecraftWindow(width, height, title, monitor);
    }

    @Override
    public boolean positionWindow(
            Optional<Object> monitor,
            IntConsumer width,
            IntConsumer height,
            IntConsumer x,
            IntConsumer y
    ) {
        return window.positionWindow(monitor, width, height, x, y);
    }

    @Override
    public <T> Supplier<T> loadingOverlay(
            Supplier<?> minecraft,
            Supplier<?> waitForReload,
            Consumer<Optional<Throwable>> onReady,
            boolean fadeIn
    ) {
        return window.loadingOverlay(minecraft, waitForReload, onReady, fadeIn);
    }

    @Override
    public void updateModuleReads(ModuleLayer layer) {
        window.updateModuleReads(layer);
    }

    @Override
    public void periodicTick() {
        window.periodicTick();
    }

    @Override
    public String getGLVersion() {
        return window.getGLVersion();
    }
}
