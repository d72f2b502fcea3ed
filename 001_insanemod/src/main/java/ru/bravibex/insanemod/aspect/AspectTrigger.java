/*
 * Lists the events that can run an aspect.
 */
package ru.bravibex.insanemod.aspect;

public enum AspectTrigger {
    USE, ATTACK, ON_HIT, STEP_ON, COLLIDE, ON_PLACE, ON_BREAK,
    ON_TICK, ON_RANDOM_TICK, PASSIVE, ON_POWERED, ON_NEIGHBOR_CHANGE;

    /**
     * Any unknown or null name falls back to USE instead of throwing.
     */
    public static AspectTrigger fromString(String s) {
        try { return valueOf(s); } catch (Exception e) { return USE; }
    }
}
