// Stand-in for Minecraft's SoundEvents: the vanilla sounds the project names, in code and in quest data.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11778_ = register("item.bucket.empty");
    public static final SoundEvent f_11780_ = register("item.bucket.empty_lava");
    public static final SoundEvent f_11781_ = register("item.bucket.fill");
    public static final SoundEvent f_11783_ = register("item.bucket.fill_lava");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11880_ = register("entity.elder_guardian.curse");
    public static final SoundEvent f_11907_ = register("block.furnace.fire_crackle");
    public static final SoundEvent f_11942_ = register("entity.tnt.primed");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12312_ = register("block.piston.extend");
    public static final SoundEvent f_12390_ = register("block.slime_block.fall");
    public static final SoundEvent f_12473_ = register("entity.snowball.throw");
    public static final SoundEvent f_144131_ = register("block.big_dripleaf.tilt_down");
    public static final SoundEvent f_144132_ = register("block.big_dripleaf.tilt_up");

    static {
        // Named by the quests' data and by RandomMusicAction.
        for (String id : new String[]{"block.stone.place", "block.stone.break", "block.wood.place", "block.wood.break",
                "block.note_block.harp", "block.anvil.use", "music_disc.13", "music_disc.cat", "music_disc.blocks",
                "music_disc.chirp", "music_disc.far", "music_disc.mall", "music_disc.mellohi", "music_disc.stal",
                "music_disc.strad", "music_disc.ward", "music_disc.11", "music_disc.wait", "music_disc.otherside",
                "music_disc.pigstep", "music_disc.5"}) register(id);
    }

    /**
     * Only these sounds reach the registry in this stub, whereas Minecraft's SoundEvents registers
     * every vanilla sound, so other vanilla ids are absent.
     */
    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        return BuiltInRegistries.f_256894_.register(location, new SoundEvent(location));
    }
}
