// Stand-in for Minecraft's ParticleRenderType: how a particle is drawn.
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT");
}
