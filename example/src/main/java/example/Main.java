package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.UUID;
import java.util.stream.Stream;

import com.cinemamod.mcef.MCEF;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import net.minecraftforge.fml.loading.ImmediateWindowProvider;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

/** The start: does the host's part (what Forge and Minecraft would do) for the three parts. */
public final class Main {
    /**
     * Each step ticks the early window 10 times at 50 ms, so the bar takes about 4 seconds in all.
     */
    private static final int STEPS = 8;
    /** The integrated server and its one player, once booted. */
    public static MinecraftServer server;
    public static ServerPlayer player;
    /**
     * Index of the first message in player.messages not yet printed; only printTold moves it.
     */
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
            // Each trimmed line goes to performPrefixedCommand, and what the player was told is
            // printed after it.
            server.m_129892_().performPrefixedCommand(player.m_20203_(), line.trim());
            printTold();
        }
        // End of input: the game quits. The client stops, the integrated server stops and saves its level, the process ends.
        Minecraft.m_91087_().m_91395_();
        // The client stops first, then the server. Exit ends the process even if other threads
        // still run.
        server.stopServer();
        System.exit(0);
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
            // Ten ticks per step keep the early window drawing while each label shows.
            for (int i = 0; i < 10; i++) {
                earlyWindow.periodicTick();
                Thread.sleep(50);
            }
        }
        meter.complete();
        // 2-3. The client starts: its window (taking over the early window), and the loading overlay the early window supplies while the
        //    first resource reload reads the mods' assets; meanwhile the mods load as Forge loads them (scan
        //    the mods.toml roots, construct the @Mod classes, fire the setup events). When the reload is
        //    done the title screen opens; then MCEF's mod runs its init.
        Minecraft minecraft = new Minecraft(new Window(1280, 720, earlyWindow),
                new User("Player", UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8))), FMLPaths.GAMEDIR.get());
        List<Runnable> reload = new ArrayList<>();
        // One reload task per class-path root that has an assets folder; with none, the reload
        // list is empty.
        for (URL assets : Collections.list(Main.class.getClassLoader().getResources("assets"))) reload.add(() -> readAll(assets));
        minecraft.startLoading(reload, earlyWindow);
        ModLoader.loadMods(Dist.CLIENT);
        minecraft.runUntil(() -> minecraft.m_91265_() == null, 30_000);
        MCEF.initialize();
        // A texture id of 0 means the browser has not painted yet.
        minecraft.runUntil(() -> MCEF.browsers().stream().anyMatch(b -> b.getRenderer().getTextureID() != 0), 5_000);
        System.out.println("Client: " + minecraft.m_91268_().getTitle() + ", screen " + minecraft.f_91080_.getClass().getSimpleName()
                + MCEF.browsers().stream().map(b -> ", page " + b.getURL() + " (HTTP " + b.getStatus() + ")").findFirst().orElse(""));
        // 4. Start the integrated server with one level (kept in saves/world under the game directory, its commands
        //    registered), log the client's player in (op level from -Dpermission, else 4 as the owner of a world with
        //    cheats; joining closes the title screen) and give the first advancement.
        server = new MinecraftServer();
        // Integer.getInteger gives 4 when the property is missing or is not a number.
        player = server.login(minecraft.m_91094_().m_92548_(), Integer.getInteger("permission", 4));
        player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        return earlyWindow;
    }

    /** One step of the resource reload: reads every file under one class-path root's assets folder. */
    private static void readAll(URL assets) {
        try {
            URI uri = assets.toURI();
            // A jar root needs its zip file system open before Path.of can resolve the URI. A
            // directory root gives null here, which try-with-resources skips closing.
            try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null;
                 Stream<Path> files = Files.walk(Path.of(uri))) {
                // The bytes are read only to touch each file and are then discarded.
                for (Path file : files.filter(Files::isRegularFile).toList()) Files.readAllBytes(file);
            }
        } catch (IOException | URISyntaxException e) {
            // Wrapped unchecked so this can run as a Runnable.
            throw new IllegalStateException("Could not read " + assets, e);
        }
    }

    /** Prints what the player was told since the last call (chat and action bar), without formatting codes. */
    private static void printTold() {
        for (; told < player.messages.size(); told++) {
            Player.Message m = player.messages.get(told);
            // Drops each section sign and the character after it, e.g. "§aHi" prints as "Hi".
            System.out.println((m.actionBar() ? "[action bar] " : "") + m.text().getString().replaceAll("§.", ""));
        }
    }
}
