/*
 * A stationary, gravity-free mob with a looping GeckoLib idle animation that keeps turning toward
 * the nearest player within 64 blocks. It repeats AngelEntity's behavior but extends Monster
 * directly, so its animation name is fixed in code rather than set through an overridable method.
 */
package ru.bravibex.insanemod.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Серафим с GeckoLib-анимацией idle.
 * Стоит на месте, смотрит на ближайшего игрока.
 */
public class SerafimEntity extends Monster implements GeoEntity {

    /**
     * Per-entity animation cache, returned to GeckoLib by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SerafimEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 64.0f));
    }

    /**
     * Uses the same three attribute values as the angels, 20, 0 and 64; the last matches the
     * 64-block look range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    /**
     * The empty body skips whatever fall handling the parent class would do here.
     */
    @Override
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Server-only head turning toward the nearest player on each tick. The 180-degree limits
        // let the turn finish in one tick.
        if (!this.m_9236_().m_5776_()) {
            Player nearest = this.m_9236_().m_45930_(this, 64.0D);
            if (nearest != null) {
                this.m_21563_().m_24960_(nearest, 180.0F, 180.0F);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named "controller" with a 5-tick transition, looping the serafim
        // idle animation without end.
        controllers.add(new AnimationController<>(this, "controller", 5, state ->
                state.setAndContinue(RawAnimation.begin().thenLoop("animation.serafim.idle"))
        ));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
