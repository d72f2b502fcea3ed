// Stand-in for Forge's DeferredRegister: a mod's entries for one registry, made and registered at its RegisterEvent.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class DeferredRegister<T> {
    private record Entry<T>(RegistryObject<T> object, Supplier<? extends T> supplier) {}

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        // No check for a duplicate name or a call after the event, both of which Forge rejects
        // with an exception.
        entries.add(new Entry<>(object, supplier));
        return object;
    }

    /** Listens on the mod bus for the RegisterEvent of its registry. */
    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        for (Entry<? extends T> entry : entries) add(event, entry);
    }

    private <I extends T> void add(RegisterEvent event, Entry<I> entry) {
        I value = entry.supplier().get();
        event.register(registryKey, entry.object().getId(), () -> value);
        entry.object().updateReference(value);
    }
}
