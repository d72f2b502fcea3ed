// Stand-in for Minecraft's Particle: a client-side particle that moves by its speed, under gravity and friction,
// until its lifetime is over.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    public double x;
    public double y;
    public double z;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1;
    protected float f_107228_ = 1;
    protected float f_107229_ = 1;
    protected float f_107230_ = 1;
    protected float f_172258_ = 0.98F;
    protected float width = 0.6F;
    protected float height = 1.8F;
    private boolean removed;

    /**
     * Unlike Minecraft, speeds stay as given rather than randomised, and the lifetime stays 0
     * unless a subclass sets it, so the first tick removes the particle.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.f_107208_ = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    protected void m_107250_(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        x += f_107215_;
        y += f_107216_;
        z += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public void m_107274_() {
        removed = true;
    }

    public boolean m_107276_() {
        return !removed;
    }

    public float alpha() {
        return f_107230_;
    }

    public abstract ParticleRenderType m_7556_();
}
