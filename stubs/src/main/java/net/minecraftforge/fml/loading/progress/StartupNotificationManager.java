// Stand-in for Forge's StartupNotificationManager: the progress meters and messages of the loading game, newest first.
package net.minecraftforge.fml.loading.progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StartupNotificationManager {
    /** A message and the time (ms) it was added. */
    public record AgeMessage(long time, Message message) {
    }

    private static final List<ProgressMeter> PROGRESS = new CopyOnWriteArrayList<>();
    private static final List<AgeMessage> MESSAGES = new CopyOnWriteArrayList<>();

    private StartupNotificationManager() {
    }

    public static ProgressMeter addProgressBar(String name, int steps) {
        ProgressMeter meter = new ProgressMeter(name, steps);
        PROGRESS.add(0, meter);
        return meter;
    }

    public static void addModMessage(String text) {
        MESSAGES.add(0, new AgeMessage(System.currentTimeMillis(), new Message(text)));
    }

    public static List<ProgressMeter> getCurrentProgress() {
        return List.copyOf(PROGRESS);
    }

    public static List<AgeMessage> getMessages() {
        return List.copyOf(MESSAGES);
    }

    static void remove(ProgressMeter meter) {
        PROGRESS.remove(meter);
    }
}
