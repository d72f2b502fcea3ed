// Stand-in for Forge's ProgressMeter: one named loading progress bar with a step count, a position and a label.
package net.minecraftforge.fml.loading.progress;

public final class ProgressMeter {
    private final String name;
    private final int steps;
    private volatile int current;
    private volatile Message label;

    ProgressMeter(String name, int steps) {
        this.name = name;
        this.steps = steps;
    }

    public String name() {
        return name;
    }

    public Message label() {
        return label;
    }

    public void label(String text) {
        label = new Message(text);
    }

    public float progress() {
        return steps <= 0 ? 0f : (float) current / steps;
    }

    public void setAbsolute(int step) {
        current = step;
    }

    public void complete() {
        current = steps;
        StartupNotificationManager.remove(this);
    }
}
