// Stand-in for Minecraft's Mob: a living entity with goals, a look control and a target.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    /**
     * Minecraft also adds the other living-entity attributes, such as movement speed and armour,
     * while this adds only max health 20 and follow range 16.
     */
    public static AttributeSupplier.Builder m_21552_() {
        return AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22277_, 16);
    }

    protected void m_8099_() {
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
