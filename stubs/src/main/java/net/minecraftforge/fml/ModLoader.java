// Stand-in for Forge's mod loading: scans each mod root with META-INF/mods.toml on the class path, constructs its
// @Mod class with its own mod bus, registers its @Mod.EventBusSubscriber classes, then fires the lifecycle events.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

public class ModLoader {
    public record LoadedMod(String modId, Path root, IEventBus modBus, Object instance) {}

    private static final List<LoadedMod> MODS = new ArrayList<>();

    public static List<LoadedMod> getMods() {
        return MODS;
    }

    /** Loads every mod on the class path for the given side, then fires the lifecycle events. */
    public static List<LoadedMod> loadMods(Dist dist) throws IOException {
        if (!MODS.isEmpty()) return MODS; // loaded once per JVM, as the game loads once
        FMLEnvironment.dist = dist;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Only mods.toml files visible to the context class loader are read; Forge finds mod files
        // through its own locators, including the mods folder.
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config toml;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(reader);
            }
            Path root = rootOf(url);
            List<Class<?>> classes = scan(root, loader);
            List<Config> mods = toml.get("mods");
            for (Config modInfo : mods) {
                String modId = modInfo.get("modId");
                // A repeated mod id is skipped silently here, whereas Forge stops loading with a
                // duplicate-mod error.
                if (MODS.stream().anyMatch(m -> m.modId().equals(modId))) continue;
                MODS.add(construct(modId, root, classes, dist));
            }
        }
        fireLifecycle(dist);
        return MODS;
    }

    private static LoadedMod construct(String modId, Path root, List<Class<?>> classes, Dist dist) {
        ModList.get().add(modId, root);
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModLoadingContext.get().setActiveModId(modId);
        Object instance = null;
        try {
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) instance = c.getDeclaredConstructor().newInstance();
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
                if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
        return new LoadedMod(modId, root, modBus, instance);
    }

    /** Posts one event on every mod bus, then runs the work its handlers enqueued. */
    public static void postModBusEvent(Event event) {
        // Mod buses are posted one after another on the calling thread; Forge dispatches its
        // parallel lifecycle events to mods on worker threads.
        for (LoadedMod mod : MODS) mod.modBus().post(event);
        if (event instanceof ParallelDispatchEvent parallel) parallel.runEnqueuedWork();
    }

    /** Forge's order: the registry events (blocks, items, then the rest), attributes, common then client setup, then
     * on the client the renderer and particle-provider registrations. */
    private static void fireLifecycle(Dist dist) {
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values()) postModBusEvent(new RegisterEvent(registry.m_123023_(), registry));
        postModBusEvent(new EntityAttributeCreationEvent());
        postModBusEvent(new FMLCommonSetupEvent());
        // Forge also posts inter-mod messaging events and FMLLoadCompleteEvent, which this stub
        // never fires.
        if (dist == Dist.CLIENT) {
            postModBusEvent(new FMLClientSetupEvent());
            postModBusEvent(new EntityRenderersEvent.RegisterRenderers());
            postModBusEvent(new RegisterParticleProvidersEvent());
        }
    }

    private static Path rootOf(URL url) throws IOException {
        try {
            String s = url.toString();
            if (s.startsWith("jar:")) {
                return Path.of(new URL(s.substring(4, s.indexOf("!/"))).toURI());
            }
            return Path.of(url.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static List<Class<?>> scan(Path root, ClassLoader loader) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(root)) {
            collect(root, names);
        } else {
            try (FileSystem fs = FileSystems.newFileSystem(root)) {
                collect(fs.getPath("/"), names);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // Each class is loaded, uninitialized, so its annotations can be read, whereas
                // Forge reads annotations from class bytes without loading the classes.
                classes.add(Class.forName(name, false, loader));
            } catch (Throwable ignored) {
                // A class that cannot be loaded on this side is skipped, as Forge's scan skips it.
            }
        }
        return classes;
    }

    private static void collect(Path base, List<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(base)) {
            files.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("module-info"))
                    .forEach(p -> {
                        String rel = base.relativize(p).toString();
                        names.add(rel.substring(0, rel.length() - 6).replace('/', '.').replace('\\', '.'));
                    });
        }
    }
}
