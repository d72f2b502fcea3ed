// Stand-in for Forge's ProgressMeter: a named loading step count with an optional label; completing it removes it.
package net.minecraftforge.fml.loading.progress;

public class ProgressMeter {
    private final String name;
    private final int steps;
    private volatile int current;
    private volatile Message label;

    public ProgressMeter(String name, int steps) {
        this.name = name;
        this.steps = steps;
    }

    public String name() {
        return name;
    }

    public int steps() {
        return steps;
    }

    public int current() {
        return current;
    }

    public Message label() {
        return label;
    }

    public void label(String text) {
        label = new Message(text);
    }

    public void setAbsolute(int value) {
        current = value;
    }

    public void complete() {
        current = steps;
        StartupNotificationManager.remove(this);
    }
}
