/*
 * Registers one particle type, god_particle, in the insanemod namespace, built with the argument
 * true; it exists only once PARTICLES is attached to the mod event bus.
 */
package ru.bravibex.insanemod;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "insanemod");
    
    public static final RegistryObject<SimpleParticleType> GOD_PARTICLE = PARTICLES.register("god_particle",
            () -> new SimpleParticleType(true));
}
