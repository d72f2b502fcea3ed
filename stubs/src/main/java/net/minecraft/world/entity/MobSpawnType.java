// Stand-in for Minecraft's MobSpawnType: why an entity was spawned.
package net.minecraft.world.entity;

/**
 * Lacks Minecraft's SPAWN_EGG, DISPENSER, BUCKET and other values.
 */
public enum MobSpawnType { NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, MOB_SUMMONED, COMMAND, EVENT, TRIGGERED }
