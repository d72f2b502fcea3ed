package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ServiceLoader;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.ImmediateWindowProvider;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

/** The start: does the host's part (what Forge and Minecraft would do) for the three parts. */
public final class Main {
    private static final int STEPS = 8;
    /** The integrated server and its one player, once booted. */
    public static MinecraftServer server;
    public static ServerPlayer player;
    private static int told;

    private Main() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        boot(args);
        printTold();
        // 5. Each line of standard input is a chat command of the player; end of input stops.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            server.m_129892_().performPrefixedCommand(player.m_20203_(), line.trim());
            printTold();
        }
    }

    /** Steps 1-4 of the start; a test or a run goes on driving the host from here. */
    public static ImmediateWindowProvider boot(String[] args) throws IOException, InterruptedException {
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
        // 2. Load the mods (scan mods.toml roots, construct @Mod classes, fire the registry and setup events).
        ModLoader.loadMods(Dist.CLIENT);
        // 3. Start the client: loading overlay during the resource reload, then the title screen.
        // 4. Start the integrated server with one level (its commands registered), log one player in
        //    (op level from -Dpermission, else 4 as the owner of a world with cheats) and give the first advancement.
        server = new MinecraftServer();
        player = server.login("Player", Integer.getInteger("permission", 4));
        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        return earlyWindow;
    }

    /** Prints what the player was told since the last call (chat and action bar), without formatting codes. */
    private static void printTold() {
        for (; told < player.messages.size(); told++) {
            Player.Message m = player.messages.get(told);
            System.out.println((m.actionBar() ? "[action bar] " : "") + m.text().getString().replaceAll("§.", ""));
        }
    }
}
