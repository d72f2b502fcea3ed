// Stand-in for Forge's StartupNotificationManager: the progress meters running and the startup messages, newest first.
package net.minecraftforge.fml.loading.progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartupNotificationManager {
    /** A message with the time it was added. */
    public record AgeMessage(long timestamp, Message message) {}

    private static final List<ProgressMeter> PROGRESS = new CopyOnWriteArrayList<>();
    private static final List<AgeMessage> MESSAGES = new CopyOnWriteArrayList<>();

    public static List<ProgressMeter> getCurrentProgress() {
        return List.copyOf(PROGRESS);
    }

    public static List<AgeMessage> getMessages() {
        return List.copyOf(MESSAGES);
    }

    public static ProgressMeter prependProgressBar(String name, int steps) {
        ProgressMeter meter = new ProgressMeter(name, steps);
        PROGRESS.add(0, meter);
        return meter;
    }

    public static void addModMessage(String text) {
        MESSAGES.add(0, new AgeMessage(System.currentTimeMillis(), new Message(text)));
    }

    static void remove(ProgressMeter meter) {
        PROGRESS.remove(meter);
    }
}
