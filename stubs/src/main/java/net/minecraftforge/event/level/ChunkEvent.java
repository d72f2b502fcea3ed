// Stand-in for Forge's ChunkEvent: a chunk of a level loaded.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's, this stub holds no chunk.
 */
public class ChunkEvent extends Event {
    private final LevelAccessor level;

    public ChunkEvent(LevelAccessor level) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public static class Load extends ChunkEvent {
        public Load(LevelAccessor level) {
            super(level);
        }
    }
}
