// Stand-in for Minecraft's (integrated) MinecraftServer: one level, its players, commands, recipes and queued tasks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final RecipeManager recipes = new RecipeManager();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    /** Starts the server on the level kept in saves/world under the game directory. */
    public MinecraftServer() {
        this(FMLPaths.GAMEDIR.get().resolve("saves").resolve("world"));
    }

    /** Starts the server: its level kept in the folder, then its commands (Forge posts RegisterCommandsEvent while they are built). */
    public MinecraftServer(Path levelFolder) {
        overworld = new ServerLevel(this, levelFolder);
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public Commands m_129892_() {
        return commands;
    }

    public RecipeManager m_129894_() {
        return recipes;
    }

    /** Queues the task to run on the first tick whose count reaches the task's tick (at the earliest the next tick). */
    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    /** The number of ticks the server has run. */
    public int m_129921_() {
        return tickCount;
    }

    /** A player joins the level at its spawn, with the given permission level (the client, when there is one, joins as the first
     *  player); Forge posts PlayerLoggedInEvent. */
    public ServerPlayer login(String name, int permissionLevel) {
        return login(new GameProfile(UUID.randomUUID(), name), permissionLevel);
    }

    /** The player of the profile (its id kept from one start to the next) joins, as in login(name, permissionLevel). */
    public ServerPlayer login(GameProfile profile, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, overworld, profile.getName());
        player.m_20084_(profile.getId());
        player.setPermissionLevel(permissionLevel);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        overworld.addPlayer(player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && overworld.m_6907_().size() == 1) client.joinLevel(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** One server tick: the queued tasks now due, then the level's tick. */
    public void tickServer() {
        tickCount++;
        List<TickTask> due = tasks.stream().filter(t -> t.m_136254_() <= tickCount).toList();
        tasks.removeAll(due);
        due.forEach(TickTask::run);
        overworld.tick();
    }

    /** Stops the server as the game does when it quits: the level saves its data. */
    public void stopServer() {
        overworld.m_8895_().m_78151_();
    }
}
