// Stand-in for Minecraft's ServerLevel: the server's level with its players, saved data, structures and ticks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    /** A level kept in the folder: its saved data under data/. */
    public ServerLevel(MinecraftServer server, Path folder) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    @Override
    public boolean m_5776_() {
        return false;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        entities.remove(player);
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public StructureTemplateManager m_215082_() {
        return structureManager;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /**
     * Returns the count asked for; Minecraft returns how many players the particles were sent to.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        return count;
    }

    public void m_8615_(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One level tick: Forge's level tick event around the clocks moving on and the entities' ticks. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) {
            e.m_6853_(standsOnBlock(e));
            if (e.m_20096_() && e.f_19789_ > 0) e.landed();
        }
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(Entity::m_213877_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    /** The entities in the level (a snapshot, so aspects may add or remove entities while it is walked). */
    public Iterable<Entity> m_8583_() {
        return List.copyOf(entities);
    }

    /** An entity stands on a block when its feet rest on the top face of a solid (non-replaceable) block. */
    private boolean standsOnBlock(Entity e) {
        double y = e.m_20186_();
        return Math.abs(y - Math.rint(y)) < 1.0E-3 && !m_8055_(BlockPos.m_274561_(e.m_20185_(), Math.rint(y) - 1, e.m_20189_())).m_247087_();
    }
}
