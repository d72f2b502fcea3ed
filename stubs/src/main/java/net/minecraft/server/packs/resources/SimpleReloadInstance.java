// Stand-in for Minecraft's SimpleReloadInstance: runs the reload's steps one after another on a background thread.
package net.minecraft.server.packs.resources;

import java.util.List;

public class SimpleReloadInstance implements ReloadInstance {
    private final int total;
    private volatile int done;
    private volatile Throwable error;
    private volatile boolean finished;

    private SimpleReloadInstance(List<Runnable> steps) {
        this.total = steps.size();
        // Minecraft runs reload listeners concurrently on executors; this stub runs the steps in
        // order on one daemon thread.
        Thread worker = new Thread(() -> {
            try {
                for (Runnable step : steps) {
                    step.run();
                    done++;
                }
            } catch (Throwable t) {
                error = t;
            }
            finished = true;
        }, "Resource reload");
        worker.setDaemon(true);
        worker.start();
    }

    public static ReloadInstance of(List<Runnable> steps) {
        return new SimpleReloadInstance(steps);
    }

    @Override
    public float m_7750_() {
        return total == 0 ? 1f : done / (float) total;
    }

    @Override
    public boolean m_7746_() {
        return finished;
    }

    @Override
    public void m_7748_() {
        if (error instanceof RuntimeException e) throw e;
        if (error instanceof Error e) throw e;
        if (error != null) throw new IllegalStateException(error);
    }
}
