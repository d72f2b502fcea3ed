// Stand-in for Minecraft's CommandSourceStack: who runs a command, with which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void m_81352_(Component message) {
        MutableComponent red = Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED);
        // A failure sent from a source that is not a player is dropped in this stub, while
        // Minecraft sends it to the source's own output, such as the server console.
        if (entity instanceof Player player) player.m_5661_(red, false);
    }
}
