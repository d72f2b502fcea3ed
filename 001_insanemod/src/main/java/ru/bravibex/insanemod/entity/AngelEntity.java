/*
 * Abstract base for stationary, GeckoLib-animated angel mobs: a look-at-player goal plus a
 * server-side tick that turns the head toward the nearest player within 64 blocks. Subclasses
 * supply only constructors and may override getIdleAnimationName, which the single animation
 * controller loops without end.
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

public abstract class AngelEntity extends Monster implements GeoEntity {

    /**
     * One animation cache per entity, created with the instance and handed to GeckoLib through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AngelEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8099_() {
        // Only looks at players — no movement or attack AIs
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 64.0f));
    }

    /**
     * Sets three attributes to 20, 0 and 64; the 64 matches the radius used by the look goal and
     * by the nearest-player search in the tick.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    // No gravity
    @Override
    public boolean m_20068_() {
        return true;
    }

    // Cannot be pushed
    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    // No fall damage
    @Override
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
        // Do nothing — immune to fall damage
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Runs only on the server. Both turn limits are 180 degrees, so the head can reach the
        // target in a single tick instead of turning gradually.
        if (!this.m_9236_().m_5776_()) {
            // Always face and look at the nearest player
            Player nearest = this.m_9236_().m_45930_(this, 64.0D);
            if (nearest != null) {
                this.m_21563_().m_24960_(nearest, 180.0F, 180.0F);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller uses a 5-tick transition time. The animation name comes from an
        // overridable method, so a subclass can change the loop without a controller of its own.
        controllers.add(new AnimationController<>(this, "controller", 5, state ->
                state.setAndContinue(RawAnimation.begin().thenLoop(getIdleAnimationName()))
        ));
    }

    protected String getIdleAnimationName() {
        return "animation.angels.idle";
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
