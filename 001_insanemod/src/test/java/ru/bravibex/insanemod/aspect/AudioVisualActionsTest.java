/*
 * Tests for the sound, music, light, message, beam and particle actions on the ActionTestBase
 * fixture. Each test fires an action through run or combat and then checks what the level
 * recorded: the newest sound, particles filtered by type, or messages sent to the player. Some
 * cases tick the server first or afterwards, because the combat variants keep acting over later
 * ticks.
 */
package ru.bravibex.insanemod.aspect;

import static org.junit.jupiter.api.Assertions.*;
import static ru.bravibex.insanemod.Host.data;
import static ru.bravibex.insanemod.aspect.AspectTrigger.*;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** AUDIO and VISUAL actions. */
class AudioVisualActionsTest extends ActionTestBase {
    @Test
    void playSound() {
        run("play_sound", ON_PLACE, player, data("SoundId", "minecraft:block.anvil.use", "Volume", 0.5f, "Pitch", 2f));
        Level.Sound s = lastSound();
        assertEquals("minecraft:block.anvil.use", s.sound().toString());
        // The sound is expected at the block centre 0.5, 64.5, 0.5, with the volume 0.5 and pitch
        // 2 taken from the data.
        assertEquals(new Level.Sound(s.sound(), SoundSource.BLOCKS, 0.5, 64.5, 0.5, 0.5f, 2f), s);
    }

    @Test
    void randomMusic() {
        run("random_music", USE, player, new CompoundTag());
        assertTrue(lastSound().sound().toString().startsWith("minecraft:music_disc."));
        assertEquals(SoundSource.RECORDS, lastSound().source());

        ticks(50); // a server that has run a while
        Villager v = mob(3.5, 64, 0.5);
        combat("random_music", USE, v, new CompoundTag());
        // In combat the music plays at the target's x of 3.5, not at POS.
        assertEquals(3.5, lastSound().x());
        ticks(38);
        // After 38 ticks there are 19 particles of this type and after 39 there are 20, so the
        // effect repeats over the ticks. The villager's m_146908_ value is then expected to lie
        // between 400 and 800.
        assertEquals(19, particles(ParticleTypes.f_123758_).size());
        ticks(1);
        assertEquals(20, particles(ParticleTypes.f_123758_).size());
        assertTrue(v.m_146908_() >= 400 && v.m_146908_() <= 800, "yaw " + v.m_146908_());
    }

    @Test
    void emitLight() {
        run("emit_light", PASSIVE, null, new CompoundTag());
        // With no actor, the first particle is expected 0.2 above the block top, at y 64.7, with a
        // count of 3.
        assertEquals(new Level.Particle(ParticleTypes.f_123810_, 0.5, 64.7, 0.5, 3, 0.2, 0.2, 0.2, 0.01), level.particles.get(0));
        ticks(1);
        run("emit_light", ON_TICK, null, data("Level", 10));
        // A second run one tick later, even with Level 10, adds nothing, so the list still holds
        // one particle.
        assertEquals(1, level.particles.size());
    }

    @Test
    void overlayText() {
        player.messages.clear();
        // Placeholders in Text are filled from the actor and POS, so the coordinates read 0,64,0.
        run("overlay_text", USE, player, data("Text", "{player_name} at {x},{y},{z}", "ActionBar", false));
        run("overlay_text", STEP_ON, player, new CompoundTag());
        assertFalse(player.messages.get(0).actionBar());
        assertEquals("Steve at 0,64,0", player.messages.get(0).text().getString());
        // With no Text, the message is the block's name, and it goes to the action bar.
        assertEquals(block("stone").m_49954_().getString(), player.messages.get(1).text().getString());
        assertTrue(player.messages.get(1).actionBar());
    }

    @Test
    void renderBeam() {
        run("render_beam", PASSIVE, player, new CompoundTag());
        // Outside combat the beam draws no particles.
        assertTrue(level.particles.isEmpty());
        ticks(50); // a server that has run a while
        Villager v = mob(3.5, 64, 0.5);
        combat("render_beam", ON_TICK, v, data("R", 1f, "G", 0f, "B", 0f));
        combat("render_beam", ON_TICK, v, new CompoundTag());
        // Two combat runs give 4 dust particles at once. 50 ticks later there are 104, and after
        // 50 more there are 200. The earliest dust keeps the red colour from the first run's data.
        assertEquals(4, dust().size());
        ticks(50);
        assertEquals(104, dust().size(), "a step every 2 ticks");
        ticks(50);
        List<Level.Particle> dust = dust();
        assertEquals(200, dust.size());
        assertEquals(new Vector3f(1, 0, 0), ((DustParticleOptions) dust.get(0).type()).color());
        // 50 particles of a second type build up beside the dust, and a third combat run adds one
        // more at once.
        assertEquals(50, particles(ParticleTypes.f_123810_).size());
        combat("render_beam", ON_TICK, v, new CompoundTag());
        assertEquals(51, particles(ParticleTypes.f_123810_).size());
    }

    private List<Level.Particle> dust() {
        return level.particles.stream().filter(p -> p.type() instanceof DustParticleOptions).toList();
    }

    @Test
    void spawnParticles() {
        run("spawn_particles", USE, player, data("ParticleId", "minecraft:flame", "Count", 5));
        // Count 5 sets the count. The particle sits at y 65.05, just above the block top.
        assertEquals(new Level.Particle(ParticleTypes.f_123744_, 0.5, 65.05, 0.5, 5, 0.4, 0.4, 0.4, 0.05), level.particles.get(0));
        combat("spawn_particles", ON_HIT, mob(3.5, 64, 0.5), new CompoundTag());
        // In combat with no data, the default particle type and count 15 are used at the target,
        // 0.5 above its feet.
        assertEquals(new Level.Particle(ParticleTypes.f_123748_, 3.5, 64.5, 0.5, 15, 0.4, 0.4, 0.4, 0.05), level.particles.get(1));
    }
}
