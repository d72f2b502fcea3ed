/*
 * Moves one fluid between the player's hand and this action's NBT data on each use. With no
 * "Fluid" key stored, a recognised held item is swapped for the f_42446_ item and its fluid name
 * (water, lava, milk or snow) is written to data. With a fluid stored, holding f_42446_ turns it
 * back into the matching item and removes the key. The data tag is the only state, so successive
 * calls alternate between filling and emptying. Only server-side calls with a Player target do
 * anything.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Собирает или выливает жидкость (вода, лава, молоко, снег).
 */
public class CollectFluidAction implements IAspectAction {

    @Override
    public String getId() {
        return "collect_fluid";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.ITEMS;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;

        if (!(ctx.getTargetEntity() instanceof Player player)) return;

        ItemStack held = player.m_21205_();
        // A missing key reads as an empty string, which is the "nothing stored" state. A stored
        // name outside the four known ones matches no case below, so later calls do nothing until
        // the key is cleared.
        String storedFluid = data.m_128441_("Fluid") ? data.m_128461_("Fluid") : "";

        boolean empty = storedFluid.isEmpty();

        // === Режим набора жидкости (полное ведро в руке) ===
        if (empty) {
            // newFluid stays null when the held item matches none of the four checks, and the call
            // then just returns.
            String newFluid = null;
            ItemStack replacement = ItemStack.f_41583_;

            if (held.m_150930_(Items.f_42447_)) {
                newFluid = "water";
                replacement = new ItemStack(Items.f_42446_);
            } else if (held.m_150930_(Items.f_42448_)) {
                newFluid = "lava";
                replacement = new ItemStack(Items.f_42446_);
            } else if (held.m_150930_(Items.f_42455_)) {
                newFluid = "milk";
                replacement = new ItemStack(Items.f_42446_);
            } else if (held.m_150930_(Items.f_151055_)) {
                newFluid = "snow";
                replacement = new ItemStack(Items.f_42446_);
            }

            if (newFluid != null) {
                data.m_128359_("Fluid", newFluid);
                // The hand is not replaced when m_7500_() is true, yet data still records the
                // fluid.
                if (!player.m_7500_()) {
                    player.m_21008_(InteractionHand.MAIN_HAND, replacement);
                }
                // The sound plays at ctx.pos(), not at the player; lava picks f_11780_ and every
                // other fluid f_11778_.
                serverLevel.m_5594_(null, ctx.pos(),
                        newFluid.equals("lava") ? SoundEvents.f_11780_ : SoundEvents.f_11778_,
                        SoundSource.BLOCKS, 1f, 1f);
            }
            // Returning here keeps a fill and an empty from happening in the same call.
            return;
        }

        // === Режим выливания жидкости (пустое ведро в руке) ===
        if (held.m_150930_(Items.f_42446_)) {
            ItemStack fullBucket = switch (storedFluid) {
                case "water" -> new ItemStack(Items.f_42447_);
                case "lava" -> new ItemStack(Items.f_42448_);
                case "milk" -> new ItemStack(Items.f_42455_);
                case "snow" -> new ItemStack(Items.f_151055_);
                default -> ItemStack.f_41583_;
            };

            if (!fullBucket.m_41619_()) {
                if (!player.m_7500_()) {
                    // The held stack shrinks by one before the new stack is offered; when m_36054_
                    // returns false, fullBucket goes to m_36176_ instead of being lost.
                    held.m_41774_(1);
                    if (!player.m_150109_().m_36054_(fullBucket)) {
                        player.m_36176_(fullBucket, false);
                    }
                }
                // The key is removed even when m_7500_() is true, so the stored fluid empties
                // while the player's stack is unchanged.
                data.m_128473_("Fluid");
                serverLevel.m_5594_(null, ctx.pos(),
                        storedFluid.equals("lava") ? SoundEvents.f_11783_ : SoundEvents.f_11781_,
                        SoundSource.BLOCKS, 1f, 1f);
            }
        }
    }
}
