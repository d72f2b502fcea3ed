// Stand-in for Minecraft's ClientboundSetEquipmentPacket: tells clients what an entity holds and wears.
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import java.util.List;

public record ClientboundSetEquipmentPacket(int entityId, List<Pair<EquipmentSlot, ItemStack>> slots) implements Packet<Object> {
}
