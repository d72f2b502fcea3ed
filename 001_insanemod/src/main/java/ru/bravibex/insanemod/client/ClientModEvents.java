/*
 * Client-only hooks on the MOD bus. During client setup they connect the two mod menu types to
 * their screen classes. When Forge asks for entity renderers and particle providers, they supply
 * them for the projectile, the Serafim entity and the god particle. Each handler only registers
 * and does no per-frame work.
 */
package ru.bravibex.insanemod.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import ru.bravibex.insanemod.ModEntities;
import ru.bravibex.insanemod.ModParticles;
import ru.bravibex.insanemod.client.gui.AspectContainerScreen;
import ru.bravibex.insanemod.client.gui.StaffInventoryScreen;
import ru.bravibex.insanemod.inventory.ModMenuTypes;

@Mod.EventBusSubscriber(modid = "insanemod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {

        // enqueueWork runs the screen registration on the main thread instead of the parallel
        // setup worker.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenuTypes.ASPECT_CONTAINER.get(),
                (menu, inventory, title) -> new AspectContainerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.STAFF_INVENTORY.get(),
                (menu, inventory, title) -> new StaffInventoryScreen(menu, inventory, title));
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers event) {
        // The projectile reuses the stock ThrownItemRenderer, and only SERAFIM gets a dedicated
        // renderer class.
        event.registerEntityRenderer(ModEntities.ASPECT_PROJECTILE.get(),
            net.minecraft.client.renderer.entity.ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SERAFIM.get(),
            ru.bravibex.insanemod.client.render.SerafimRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterParticles(net.minecraftforge.client.event.RegisterParticleProvidersEvent event) {
        // Registering through a sprite set hands the particle's sprites to GodParticle.Provider
        // when it is built.
        event.registerSpriteSet(ModParticles.GOD_PARTICLE.get(), ru.bravibex.insanemod.client.particle.GodParticle.Provider::new);
    }
}
