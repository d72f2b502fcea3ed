// Stand-in for Forge's ParallelDispatchEvent: a lifecycle event whose enqueued work the loader runs after it.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            runnable.run();
            future.complete(null);
        });
        return future;
    }

    /** Runs the work the handlers enqueued, in order, as the loader does after the event. */
    public void runEnqueuedWork() {
        for (Runnable r : work) r.run();
        work.clear();
    }
}
