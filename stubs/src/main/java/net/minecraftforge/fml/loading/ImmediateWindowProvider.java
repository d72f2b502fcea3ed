// Stand-in for Forge's ImmediateWindowProvider: the early loading window that FML finds through META-INF/services.
package net.minecraftforge.fml.loading;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

public interface ImmediateWindowProvider {
    String name();

    /** Opens the window; the returned task is run periodically while loading. */
    Runnable initialize(String[] arguments);

    void updateFramebufferSize(IntConsumer width, IntConsumer height);

    long setupMinecraftWindow(IntSupplier width, IntSupplier height, Supplier<String> title, LongSupplier monitor);

    boolean positionWindow(Optional<Object> monitor, IntConsumer widthSetter, IntConsumer heightSetter, IntConsumer xSetter, IntConsumer ySetter);

    <T> Supplier<T> loadingOverlay(Supplier<?> minecraft, Supplier<?> waitForReload, Consumer<Optional<Throwable>> onReady, boolean fadeIn);

    void updateModuleReads(ModuleLayer layer);

    void periodicTick();

    String getGLVersion();
}
