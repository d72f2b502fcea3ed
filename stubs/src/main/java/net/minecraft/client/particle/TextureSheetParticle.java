// Stand-in for Minecraft's TextureSheetParticle: a square particle drawn with a sprite from its set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public void m_108339_(SpriteSet sprites) {
        sprite = sprites.m_213979_(f_107223_);
    }
}
