/*
 * Sends an OpenStaffMenuPacket to the server when either Alt key goes down while m_21205_ holds
 * the staff item and no f_91080_ is set.
 */
package ru.bravibex.insanemod.client;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.network.ModNetwork;
import ru.bravibex.insanemod.network.OpenStaffMenuPacket;

@Mod.EventBusSubscriber(modid = "insanemod", value = Dist.CLIENT)
public class ClientKeyEvents {
    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        // Only the press action passes, so holding or releasing Alt sends nothing more.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is sent when f_91074_ is null or while f_91080_ is set.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        

        if (mc.f_91074_.m_21205_().m_41720_() != ModItems.STAFF.get()) return;
        

        int key = event.getKey();
        if (key == GLFW.GLFW_KEY_LEFT_ALT || key == GLFW.GLFW_KEY_RIGHT_ALT) {
            ModNetwork.CHANNEL.sendToServer(new OpenStaffMenuPacket());
        }
    }
}
