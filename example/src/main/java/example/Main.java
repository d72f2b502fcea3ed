package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ServiceLoader;

import net.minecraftforge.fml.loading.ImmediateWindowProvider;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

/** The start: does the host's part (what Forge and Minecraft would do) for the three parts. */
public final class Main {
    private static final int STEPS = 8;

    private Main() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        boot(args);
        // 5. Each line of standard input is a chat command of the player; end of input stops.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // (later: run the line as the player's command and print what the player is told)
        }
    }

    /** Steps 1-4 of the start; a test or a run goes on driving the host from here. */
    public static ImmediateWindowProvider boot(String[] args) throws InterruptedException {
        // 1. FML finds the early-window provider through META-INF/services and initializes it,
        //    then ticks it while the game loads.
        ImmediateWindowProvider earlyWindow = ServiceLoader.load(ImmediateWindowProvider.class).findFirst().orElseThrow();
        earlyWindow.initialize(args);
        ProgressMeter meter = StartupNotificationManager.addProgressBar("Loading", STEPS);
        for (int step = 1; step <= STEPS; step++) {
            meter.label("Loading step " + step + " of " + STEPS);
            meter.setAbsolute(step);
            for (int i = 0; i < 10; i++) {
                earlyWindow.periodicTick();
                Thread.sleep(50);
            }
        }
        meter.complete();
        // 2. Load the mods (scan mods.toml roots, construct @Mod classes, fire the setup events).
        // 3. Start the client: loading overlay during the resource reload, then the title screen.
        // 4. Start the integrated server with one level, log one player in, register commands.
        return earlyWindow;
    }
}
