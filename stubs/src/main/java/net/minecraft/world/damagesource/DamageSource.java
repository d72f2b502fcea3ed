// Stand-in for Minecraft's DamageSource: the cause of damage, by its message id.
package net.minecraft.world.damagesource;

public record DamageSource(String m_19385_) {
}
