// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one square of a size.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    /**
     * Fixed at 0.1 here; Minecraft picks a size from 0.1 to 0.2 at random.
     */
    protected float f_107663_ = 0.1F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public float quadSize() {
        return f_107663_;
    }
}
