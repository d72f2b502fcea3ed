// Stand-in for Minecraft's ClientLevel: the client's copy of the level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class ClientLevel extends Level {
    private final List<LocalPlayer> players = new ArrayList<>();

    @Override
    public boolean m_5776_() {
        return true;
    }

    @Override
    public List<LocalPlayer> m_6907_() {
        return players;
    }

    /** A particle here is also made by the client's particle engine, when its type has a provider. */
    @Override
    public void m_7106_(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
        super.m_7106_(type, x, y, z, vx, vy, vz);
        Minecraft client = Minecraft.m_91087_();
        if (client != null) client.particleEngine.createParticle(type, this, x, y, z, vx, vy, vz);
    }
}
