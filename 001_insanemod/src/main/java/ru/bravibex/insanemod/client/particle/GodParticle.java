/*
 * Defines a client particle that drifts slowly upward with a purple tint, fading out and shrinking
 * over a short life, along with the Provider that builds it. The Provider holds one SpriteSet and
 * passes that same set to every particle it creates; each particle keeps it to pick a new sprite
 * on every tick. The constructor randomizes life, size and colour once, and m_5989_ then derives
 * opacity from age and scales the size down.
 */
package ru.bravibex.insanemod.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class GodParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected GodParticle(ClientLevel level, double x, double y, double z, 
                         double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;

        // Размер частицы
        this.m_107250_(0.2F, 0.2F);

        // Время жизни
        this.f_107225_ = 15 + this.f_107223_.m_188503_(10);

        // Начальные параметры движения
        this.f_107226_ = 0.01F;
        this.f_172258_ = 0.95F;

        // Медленное движение вверх с небольшим дрейфом
        this.f_107215_ = vx;
        // Set after the super call so the passed velocity, with a fixed extra 0.05 on the vy
        // component, is what the particle starts with.
        this.f_107216_ = vy + 0.05; // Постоянное движение вверх
        this.f_107217_ = vz;

        // Размер
        this.f_107663_ = 0.15F + this.f_107223_.m_188501_() * 0.1F;

        // Фиолетовый оттенок со случайным разбросом
        this.f_107227_ = 0.6F + this.f_107223_.m_188501_() * 0.3F; // R
        this.f_107228_ = 0.2F + this.f_107223_.m_188501_() * 0.3F; // G
        this.f_107229_ = 0.8F + this.f_107223_.m_188501_() * 0.2F; // B
        this.f_107230_ = 1.0F; // Начинаем с полной видимости

        // Начинаем с первого спрайта
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Меняем спрайт в зависимости от возраста
        this.m_108339_(this.sprites);

        // Плавное затухание
        float lifeProgress = (float) this.f_107224_ / this.f_107225_;
        this.f_107230_ = 1.0F - lifeProgress;

        // Медленное уменьшение размера
        this.f_107663_ *= 0.98F;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, 
                                    double x, double y, double z, 
                                    double vx, double vy, double vz) {
            // Each call returns a new particle that shares this provider's sprite set.
            return new GodParticle(level, x, y, z, vx, vy, vz, this.sprites);
        }
    }
}
