/*
 * Wires the mod into Forge while it loads, using two buses. The mod bus carries registry and
 * lifecycle events, so each register object and the common-setup listener are attached there.
 * Forge's game bus posts RegisterCommandsEvent, so the command listener goes there instead. Work
 * that must come after setup, the network channel, is queued from the setup event rather than done
 * in the constructor.
 */
package ru.bravibex.insanemod;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import ru.bravibex.insanemod.command.ModCommands;
import ru.bravibex.insanemod.inventory.ModMenuTypes;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.network.ModNetwork;

/**
 * The mod's entry point: attaches the registers to the mod bus, sets up the network channel and
 * registers the chat commands.
 */
@Mod("insanemod")
public class InsaneMod {
    public static final Logger LOGGER = LogUtils.getLogger();

    public InsaneMod() {
        // The mod bus for this mod's own container; the register objects below only create their
        // entries when this bus fires the registry events.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        // Common setup is a mod-bus lifecycle event, so its listener belongs on modBus and not on
        // MinecraftForge.EVENT_BUS.
        modBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers ModNetwork.register to Forge's deferred work queue, which runs on the
        // main thread after the setup handlers.
        event.enqueueWork(ModNetwork::register);
    }

    /**
     * Called each time the game bus posts RegisterCommandsEvent, so the commands are added again
     * to every new dispatcher.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }
}
