// Stand-in for Forge's PlayLevelSoundEvent: a sound about to be played in a level; cancelling silences it.
package net.minecraftforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Event;

public class PlayLevelSoundEvent extends Event {
    private final Level level;
    private final Holder<SoundEvent> sound;
    private final SoundSource source;

    /**
     * No volume or pitch here and the sound is fixed; Forge lets handlers change all three.
     */
    public PlayLevelSoundEvent(Level level, Holder<SoundEvent> sound, SoundSource source) {
        this.level = level;
        this.sound = sound;
        this.source = source;
    }

    public Level getLevel() {
        return level;
    }

    public Holder<SoundEvent> getSound() {
        return sound;
    }

    public SoundSource getSource() {
        return source;
    }

    public static class AtPosition extends PlayLevelSoundEvent {
        private final Vec3 position;

        public AtPosition(Level level, Vec3 position, Holder<SoundEvent> sound, SoundSource source) {
            super(level, sound, source);
            this.position = position;
        }

        public Vec3 getPosition() {
            return position;
        }
    }
}
