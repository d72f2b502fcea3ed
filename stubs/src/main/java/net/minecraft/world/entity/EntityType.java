// Stand-in for Minecraft's EntityType: a kind of entity, its size and how to make one.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", Builder.<FallingBlockEntity>m_20704_(FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F));
    public static final EntityType<PrimedTnt> TNT = register("tnt", Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC).m_20699_(0.98F, 0.98F));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F));
    /**
     * Lightning keeps the default 0.6 by 1.8 size here, while Minecraft sizes it 0 by 0.
     */
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", Builder.m_20704_(LightningBolt::new, MobCategory.MISC));
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand", Builder.m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F));
    public static final EntityType<Bee> f_20550_ = register("bee", Builder.m_20704_(Bee::new, MobCategory.CREATURE).m_20699_(0.7F, 0.6F));
    public static final EntityType<Projectile> f_20548_ = projectile("arrow");
    public static final EntityType<Projectile> f_20478_ = projectile("spectral_arrow");
    public static final EntityType<Projectile> f_20477_ = projectile("snowball");
    public static final EntityType<Projectile> f_20483_ = projectile("egg");
    public static final EntityType<Projectile> f_20527_ = projectile("small_fireball");
    public static final EntityType<Projectile> f_20486_ = projectile("potion");
    public static final EntityType<Projectile> f_20467_ = projectile("llama_spit");
    public static final EntityType<Projectile> f_20463_ = projectile("fireball");

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    /**
     * The spawn reason is ignored and the entity faces yaw 0, while Minecraft gives a random yaw
     * and runs a mob's finalizeSpawn.
     */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        level.m_7967_(entity);
        return entity;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", id), builder.m_20712_(id));
    }

    /**
     * Each call builds a bare anonymous Projectile of 0.25 by 0.25, while Minecraft has a class
     * per kind and other sizes, such as 0.5 for arrows.
     */
    private static EntityType<Projectile> projectile(String id) {
        return register(id, Builder.<Projectile>m_20704_((t, l) -> new Projectile(t, l) {
        }, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        /**
         * The category, and the range and interval given to m_20702_ and m_20717_, are dropped
         * here, while Minecraft keeps them on the built type.
         */
        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, width, height);
        }
    }
}
