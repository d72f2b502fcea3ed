// Stand-in for Minecraft's DamageSources: the level's damage sources the project names.
package net.minecraft.world.damagesource;

/**
 * Makes a new source per call, with only a message id, unlike Minecraft's shared sources with
 * damage types.
 */
public class DamageSources {
    public DamageSource m_269387_() {
        return new DamageSource("inFire");
    }

    public DamageSource m_269549_() {
        return new DamageSource("onFire");
    }

    public DamageSource m_269047_() {
        return new DamageSource("hotFloor");
    }

    public DamageSource m_269233_() {
        return new DamageSource("lava");
    }

    public DamageSource m_269325_() {
        return new DamageSource("cactus");
    }

    public DamageSource m_269425_() {
        return new DamageSource("magic");
    }

    public DamageSource m_269555_() {
        return new DamageSource("sweetBerryBush");
    }

    public DamageSource m_269264_() {
        return new DamageSource("generic");
    }

    public DamageSource fall() {
        return new DamageSource("fall");
    }
}
