/*
 * Plays a disc sound picked at random from a fixed list of fifteen ids, and only on the server. In
 * combat with a living target the sound plays at the target, and a scheduled chain of twenty tasks
 * turns it by a random amount every two ticks with one particle each time; otherwise the sound
 * plays at the block position. Both paths look the id up in the sound registry and skip playback
 * when the lookup gives null.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * RandomMusicAction — воспроизводит случайную пластинку,
 * а в бою также заставляет цель кружиться.
 */
public class RandomMusicAction implements IAspectAction {

    @Override
    public String getId() { return "random_music"; }

    @Override
    public AspectCategory getCategory() { return AspectCategory.AUDIO; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE, AspectTrigger.ON_POWERED);
    }

    /**
     * Each play parses one of these strings into a resource location and looks it up; a null
     * result skips the sound.
     */
    private static final List<String> DISCS = List.of(
            "minecraft:music_disc.13", "minecraft:music_disc.cat", "minecraft:music_disc.blocks",
            "minecraft:music_disc.chirp", "minecraft:music_disc.far", "minecraft:music_disc.mall",
            "minecraft:music_disc.mellohi", "minecraft:music_disc.stal", "minecraft:music_disc.strad",
            "minecraft:music_disc.ward", "minecraft:music_disc.11", "minecraft:music_disc.wait",
            "minecraft:music_disc.otherside", "minecraft:music_disc.pigstep", "minecraft:music_disc.5"
    );

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        // Returns before either path, so client-side calls do nothing at all.
        if (!ctx.isServer()) return;

        if (ctx.isCombat() && ctx.getTargetEntity() instanceof LivingEntity living) {
            // Если цель — существо, то оно танцует
            ServerLevel level = (ServerLevel) living.m_9236_();
            String recordId = DISCS.get(level.m_213780_().m_188503_(DISCS.size()));
            SoundEvent sound = BuiltInRegistries.f_256894_.m_7745_(
                ResourceLocation.parse(recordId)
            );
            if (sound != null) {
                level.m_5594_(null, living.m_20183_(), sound, SoundSource.RECORDS, 2.0F, 1.0F);
            }
            
            // Танец: 20 поворотов, по одному каждые 2 тика
            living.m_20194_().m_6937_(new TickTask(0, () -> {
                for (int i = 0; i < 20; i++) {
                    // Offsets run 0, 2, …, 38, spreading the twenty turns over 38 ticks.
                    final int delay = i * 2;
                    living.m_20194_().m_6937_(new TickTask(living.m_20194_().m_129921_() + delay, () -> {
                        // Each step rechecks m_6084_, so steps that fire after the target stops
                        // passing it do nothing.
                        if (living.m_6084_()) {
                            // Adds 20 plus a random float times 20 to m_146908_; with a draw of
                            // 0.5 the turn is 30.
                            living.m_146922_(living.m_146908_() + 20.0F + level.m_213780_().m_188501_() * 20.0F);
                            level.m_8767_(ParticleTypes.f_123758_, 
                                    living.m_20185_(), living.m_20186_() + 1.0, living.m_20189_(), 
                                    1, 0.0, 0.0, 0.0, 1.0);
                        }
                    }));
                }
            }));
            return;
        }

        // The non-combat path uses ctx.level() directly, without the ServerLevel cast the combat
        // path makes.
        String recordId = DISCS.get(ctx.level().m_213780_().m_188503_(DISCS.size()));
        SoundEvent sound = BuiltInRegistries.f_256894_.m_7745_(
            ResourceLocation.parse(recordId)
        );
        if (sound != null) {
            ctx.level().m_5594_(null, ctx.pos(), sound, SoundSource.RECORDS, 2.0F, 1.0F);
        }
    }
}
