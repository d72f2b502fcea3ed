// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection, permission level and menus.
package net.minecraft.server.level;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.util.HashSet;
import java.util.OptionalInt;
import java.util.Set;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private int permissionLevel;
    private int containerCounter;
    /** The extra data the last menu opened through NetworkHooks sent to the client. */
    public FriendlyByteBuf openedMenuData;
    private final Set<ResourceLocation> advancements = new HashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, permissionLevel);
    }

    /** Moves the player, into another level if needed (Forge then posts PlayerChangedDimensionEvent). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        m_7678_(x, y, z, yRot, xRot);
        if (from != level) {
            from.removePlayer(this);
            setLevel(level);
            level.addPlayer(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        }
    }

    /** The player earns the advancement once; Forge then posts AdvancementEarnEvent. */
    public void awardAdvancement(ResourceLocation id) {
        if (advancements.add(id)) MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(this, new Advancement(id)));
    }

    /** Each tick a menu that is no longer valid is closed. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) f_36096_ = null;
    }

    /**
     * A null menu still gives its id here; Minecraft returns an empty OptionalInt then.
     */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        f_36096_ = provider.m_7208_(containerCounter, m_150109_(), this);
        return OptionalInt.of(containerCounter);
    }
}
