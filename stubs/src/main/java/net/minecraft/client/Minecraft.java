// Stand-in for Minecraft's client: window, user, screen, overlay, level, player, world storage, render buffers and the
// main-thread task queue.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraft.server.packs.resources.SimpleReloadInstance;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.ImmediateWindowProvider;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class Minecraft {
    private static Minecraft instance;

    public Screen f_91080_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    private final Window window;
    private final User user;
    private final Path gameDirectory;
    private final LevelStorageSource levelSource;
    private final WorldOpenFlows worldOpenFlows;
    private final Thread mainThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private Overlay overlay;
    private boolean running = true;

    public Minecraft(Window window, User user, Path gameDirectory) {
        this.window = window;
        this.user = user;
        this.gameDirectory = gameDirectory;
        this.levelSource = new LevelStorageSource(gameDirectory.resolve("saves"));
        this.worldOpenFlows = new WorldOpenFlows(this, levelSource);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public Window m_91268_() {
        return window;
    }

    public User m_91094_() {
        return user;
    }

    public Path gameDirectory() {
        return gameDirectory;
    }

    public LevelStorageSource m_91392_() {
        return levelSource;
    }

    public WorldOpenFlows m_231466_() {
        return worldOpenFlows;
    }

    public Overlay m_91265_() {
        return overlay;
    }

    public void m_91150_(Overlay overlay) {
        this.overlay = overlay;
    }

    /** Opens a screen: Forge's ScreenEvent.Opening may put another in its place or cancel it; null with no level is the title. */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        Screen old = f_91080_;
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void m_91346_(Screen screen) {
        m_91152_(screen);
    }

    /** Runs the task at once on the main thread; from any other thread it waits for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == mainThread) task.run();
        else tasks.add(task);
    }

    public void m_91395_() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** The window changed size: the screen is told its new GUI size. */
    public void resize(int width, int height) {
        window.setSize(width, height);
        if (f_91080_ != null) f_91080_.m_6574_(this, window.m_85445_(), window.m_85446_());
    }

    /** Starts a resource reload of the given work under the loading overlay the early window supplies; when done, the title screen. */
    public ReloadInstance startLoading(List<Runnable> reloadWork, ImmediateWindowProvider earlyWindow) {
        ReloadInstance reload = SimpleReloadInstance.of(reloadWork);
        Consumer<Optional<Throwable>> onFinish = error -> {
            if (error.isPresent()) throw new IllegalStateException("Resource reload failed", error.get());
            m_91152_(new TitleScreen());
        };
        m_91150_(earlyWindow.<Overlay>loadingOverlay(() -> this, () -> reload, onFinish, false).get());
        return reload;
    }

    /** One client tick: queued tasks, then the tick events around the screen's tick. */
    public void m_91398_() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        particleEngine.tick();
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the overlay when one is showing, else the screen; returns what was drawn. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91073_ != null) renderLevel(0f);
        // Mouse always at 0,0 and partial tick 0, unlike Minecraft's real cursor and frame time.
        if (overlay != null) overlay.m_88315_(graphics, 0, 0, 0f);
        else if (f_91080_ != null) f_91080_.m_88315_(graphics, 0, 0, 0f);
        return graphics;
    }

    /** Ticks and renders about 50 frames a second until the condition holds; false on timeout. */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            m_91398_();
            render();
            Thread.sleep(20);
        }
        return true;
    }

    /** The client joins the (integrated) server's level as the player: its own copy of the level and its local player there;
     *  the screen (the title) closes. */
    public void joinLevel(ServerPlayer player) {
        f_91073_ = new ClientLevel();
        f_91074_ = new LocalPlayer(f_91073_, player.m_7755_().getString());
        f_91074_.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        f_91073_.m_6907_().add(f_91074_);
        m_91152_(null);
    }

    /** Draws the level: the buffers are emptied of the last frame, then Forge's stages are posted with a camera at the
     *  player's eyes, then the held item is drawn. */
    public void renderLevel(float partialTick) {
        renderBuffers.m_110104_().clear();
        Camera camera = new Camera();
        if (f_91074_ != null) camera.setPosition(new net.minecraft.world.phys.Vec3(f_91074_.m_20185_(), f_91074_.m_20188_(), f_91074_.m_20189_()));
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, partialTick, camera));
        // Then the item in the player's main hand, in first person, by its custom renderer when it has one.
        ItemStack held = f_91074_ == null ? ItemStack.f_41583_ : f_91074_.m_21205_();
        BlockEntityWithoutLevelRenderer custom = held.m_41619_() ? null : IClientItemExtensions.of(held).getCustomRenderer();
        // Always full-bright light; Minecraft uses the light where the player stands.
        if (custom != null) custom.m_108829_(held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, poseStack, renderBuffers.m_110104_(), 0xF000F0, 0);
    }
}
