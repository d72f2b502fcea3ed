/*
 * Plays the sound named by SoundId at the aspect block, in the blocks category, on the server
 * only. Passing null as the player leaves no listener excluded.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.registries.ForgeRegistries;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Audio action: plays a sound at the block position.
 * Accepts parameters: SoundId (ResourceLocation), Volume (float), Pitch (float).
 */
public class PlaySoundAction implements IAspectAction {

    @Override
    public String getId() {
        return "play_sound";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.AUDIO;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(
                AspectTrigger.USE, AspectTrigger.ATTACK,
                AspectTrigger.ON_PLACE, AspectTrigger.ON_BREAK,
                AspectTrigger.STEP_ON, AspectTrigger.ON_POWERED
        );
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag params) {
        if (!ctx.isServer()) return;

        // A blank SoundId ends the call before any registry lookup.
        final String soundId = params.m_128461_("SoundId");
        if (soundId.isEmpty()) return;

        // Volume and Pitch default to 1.0 and are passed on without range checks.
        final float volume = params.m_128441_("Volume") ? params.m_128457_("Volume") : 1.0f;
        final float pitch = params.m_128441_("Pitch") ? params.m_128457_("Pitch") : 1.0f;

        // An id without a namespace, such as "block.note_block.harp", is read in the minecraft
        // namespace.
        final SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(
                ResourceLocation.parse(soundId));
        // An id that names no registered sound leaves soundEvent null, and nothing plays.
        if (soundEvent != null) {
            ctx.level().m_5594_(
                    null,
                    ctx.pos(),
                    soundEvent,
                    SoundSource.BLOCKS,
                    volume,
                    pitch
            );
        }
    }
}
