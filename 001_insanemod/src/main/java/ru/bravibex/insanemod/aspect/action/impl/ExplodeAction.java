/*
 * Turns an aspect firing into an explosion at the target, either at once or through a lit TNT
 * entity. execute reads Power, Fire, RequiresIgniter and Fuse from the aspect data and picks a
 * point from the living target or the block position. It then branches on ctx.isCombat(): combat
 * always explodes at once, while outside combat an optional igniter check runs before either an
 * instant blast or a spawned PrimedTnt. tryUseIgniter is called only from execute and spends the
 * igniter held by the acting player.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Взрыв.
 * В бою: мгновенный взрыв в точке цели.
 * Вне боя: при заданном Fuse спавнит PrimedTnt с этим фитилём.
 */
public class ExplodeAction implements IAspectAction {
    @Override public String getId() { return "explode"; }
    @Override public AspectCategory getCategory() { return AspectCategory.WORLD; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        // The returned set is immutable and lists the five triggers this action declares it can
        // run under.
        return Set.of(
            AspectTrigger.USE, AspectTrigger.ATTACK,
            AspectTrigger.ON_BREAK, AspectTrigger.ON_POWERED,AspectTrigger.STEP_ON
        );
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        // Everything below spawns entities or changes blocks, so a non-server level ends the call
        // with no effect.
        if (!(ctx.level() instanceof ServerLevel sl)) return;

        // Power defaults to 4.0 when the data has no Power entry, and Fire stays false unless a
        // Fire entry is present and true.
        float power = data.m_128441_("Power") ? data.m_128457_("Power") : 4.0f;
        boolean fire = data.m_128441_("Fire") && data.m_128471_("Fire");

        Entity target = ctx.target();
        boolean hasLivingTarget = target instanceof LivingEntity;

        // A living target gives its own position with y raised by 0.5. Otherwise the block
        // position is centred horizontally and lifted 0.9, so block (10, 64, -3) gives (10.5,
        // 64.9, -2.5).
        double x = hasLivingTarget ? target.m_20185_() : ctx.pos().m_123341_() + 0.5;
        double y = hasLivingTarget ? target.m_20186_() + 0.5 : ctx.pos().m_123342_() + 0.9;
        double z = hasLivingTarget ? target.m_20189_() : ctx.pos().m_123343_() + 0.5;

        Entity source = ctx.actor();
        Level.ExplosionInteraction interaction = Level.ExplosionInteraction.TNT;

        // -------------------------------------------------------------
        // ПРАВИЛО 1: БОЙ. Взрыв происходит сразу.
        // -------------------------------------------------------------
        if (ctx.isCombat()) {
            // RequiresIgniter and Fuse are never read on this path.
            sl.m_255391_(source, x, y, z, power, fire, interaction);
            return; // Взрываем моментально и выходим
        }

        // -------------------------------------------------------------
        // ПРАВИЛО 2: ВНЕ БОЯ. Поджигатель и фитиль.
        // -------------------------------------------------------------
        boolean needsIgniter = data.m_128441_("RequiresIgniter") && data.m_128471_("RequiresIgniter");
        
        // The igniter is demanded only for a USE by a player, so other triggers or actors skip the
        // check even when RequiresIgniter is set.
        if (needsIgniter && ctx.trigger() == AspectTrigger.USE && ctx.actor() instanceof Player) {
            // Без поджигателя в руках взрыва нет
            if (!tryUseIgniter(ctx)) return;
        }

        // A missing, zero or negative Fuse gives the same immediate explosion as combat.
        int fuse = data.m_128441_("Fuse") ? data.m_128451_("Fuse") : 0;
        if (fuse <= 0) {
            sl.m_255391_(source, x, y, z, power, fire, interaction);
        } else {
            // Если блок — TNT, заменяем его на воздух
            if (!hasLivingTarget && ctx.trigger() == AspectTrigger.USE && ctx.actor() instanceof Player && sl.m_8055_(ctx.pos()).m_60713_(Blocks.f_50077_)) {
                sl.m_7731_(ctx.pos(), Blocks.f_50016_.m_49966_(), 3);
            }
            // The TNT gets the actor as owner only when the actor is living; otherwise the owner
            // is null.
            PrimedTnt tnt = new PrimedTnt(sl, x, y, z, ctx.actor() instanceof LivingEntity le ? le : null);
            // The Fuse value is applied to the TNT before it is spawned.
            tnt.m_32085_(fuse);
            // Добавляем кастомную силу через NBT
            CompoundTag tntData = new CompoundTag();
            // The entity's current tag is written out, ExplosionPower and the optional Fire flag
            // are added, and the tag is loaded back. The power therefore travels as a tag key
            // rather than as a constructor argument.
            tnt.m_20223_(tntData);
            tntData.m_128350_("ExplosionPower", power);
            if (fire) tntData.m_128379_("Fire", true);
            tnt.m_20258_(tntData);
            sl.m_7967_(tnt);
            // Проигрываем звук зажигания фитиля
            sl.m_6263_(null, x, y, z, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    /**
     * Returns false only for a player holding neither igniter item in either hand, and returns
     * true for any non-player. When both hands hold an igniter, the main hand is used. Unless
     * m_7500_ holds for the player, the chosen stack is spent: the first igniter item takes 1
     * damage, with the hand passed to the break callback, and the second item shrinks by one.
     */
    private boolean tryUseIgniter(AspectContext ctx) {
        if (ctx.actor() instanceof Player player) {
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();

            boolean hasMain = main.m_150930_(Items.f_42409_) || main.m_150930_(Items.f_42613_);
            boolean hasOff = off.m_150930_(Items.f_42409_) || off.m_150930_(Items.f_42613_);

            if (!hasMain && !hasOff) return false;

            if (!player.m_7500_()) {
                InteractionHand hand = hasMain ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                ItemStack stack = player.m_21120_(hand);
                // The stack is fetched again by the chosen hand, so the item type test matches
                // that hand. For example, an empty main hand and an igniter in the off hand give
                // OFF_HAND.
                if (stack.m_150930_(Items.f_42409_)) stack.m_41622_(1, player, p -> p.m_21190_(hand));
                else if (stack.m_150930_(Items.f_42613_)) stack.m_41774_(1);
            }
            return true;
        }
        return true; // Не игрок — поджигатель не требуется
    }
}
