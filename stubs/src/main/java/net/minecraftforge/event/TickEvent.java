// Stand-in for Forge's TickEvent: start and end of each client, server and level tick.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public enum Phase { START, END }

    public enum Type { LEVEL, PLAYER, CLIENT, SERVER, RENDER }

    public final Type type;
    public final Phase phase;

    /**
     * Unlike Forge's TickEvent, no logical side is recorded here.
     */
    public TickEvent(Type type, Phase phase) {
        this.type = type;
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(Type.CLIENT, phase);
        }
    }

    public static class LevelTickEvent extends TickEvent {
        public final Level level;

        public LevelTickEvent(Phase phase, Level level) {
            super(Type.LEVEL, phase);
            this.level = level;
        }
    }
}
