/*
 * Groups aspect actions; Aspect.getCategory returns META when no action matches.
 */
package ru.bravibex.insanemod.aspect;

public enum AspectCategory {
    AUDIO,
    VISUAL,
    PHYSICS,
    DAMAGE,
    ITEMS,
    ENTITIES,
    WORLD,
    GUI,
    EFFECTS,
    REDSTONE,
    META
}
