/*
 * Runs a smelting recipe against either a block or a held item, on the server only. In combat, the
 * block at the aspect position is replaced with air, and its smelted result drops at the block
 * centre. Otherwise, the target player's main-hand stack loses one item, unless player.m_7500_ is
 * true, and the result goes to the inventory or is dropped. Both paths use trySmelt for the lookup
 * and spawnEffects for sound and particles. Both stop before changing anything when no recipe
 * matches.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Combat: removes the block and drops its "cooked" item using the smelting recipe.
 * Non-combat: when used/stepped on, smelts one item from the player's main hand.
 */
public class ProcessItemAction implements IAspectAction {

    @Override
    public String getId() {
        return "process_item";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.ITEMS;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE, AspectTrigger.STEP_ON);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag params) {
        if (!(ctx.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (ctx.isCombat()) {
            // When attacked: destroy the block and drop the "cooked" version of the block item
            final BlockPos pos = ctx.pos();
            // The state is read fresh from the level rather than taken from ctx.
            final BlockState state = serverLevel.m_8055_(pos);
            if (state.m_60795_()) return;

            // Get the block item
            var blockItem = new ItemStack(state.m_60734_().m_5456_());
            // A block whose item has no smelting recipe stops here, with the block left in place.
            var cooked = trySmelt(serverLevel, blockItem);
            if (cooked.m_41619_()) return;

            // The block is removed only after a result is known, so a failed lookup never destroys
            // it.
            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            // The drop appears at the centre of the removed block, offset 0.5 on each axis.
            var drop = new ItemEntity(serverLevel, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, cooked);
            serverLevel.m_7967_(drop);
            spawnEffects(serverLevel, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            return;
        }

        if (!(ctx.getTargetEntity() instanceof Player player)) return;

        var held = player.m_21205_();
        if (held.m_41619_()) return;

        // trySmelt receives the whole held stack, but it yields one result, and the code below
        // consumes exactly one item.
        var cooked = trySmelt(serverLevel, held);
        if (cooked.m_41619_()) return;

        // Shrinks the held stack by one only when player.m_7500_ is false.
        if (!player.m_7500_()) {
            held.m_41774_(1);
        }
        // If the inventory cannot take the result, it is dropped as an item entity instead.
        if (!player.m_150109_().m_36054_(cooked)) {
            player.m_36176_(cooked, false);
        }
        spawnEffects(serverLevel, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_());
    }

    /**
     * Wraps the input in a one-slot container and asks the level's recipe manager for a matching
     * smelting recipe. It returns the assembled result, or the empty stack when nothing matches.
     * Callers test for emptiness to detect failure.
     */
    private ItemStack trySmelt(ServerLevel serverLevel, ItemStack input) {
        var container = new SimpleContainer(1);
        container.m_6836_(0, input);
        Optional<SmeltingRecipe> recipe = serverLevel.m_7465_().m_44015_(
                RecipeType.f_44108_, container, serverLevel);
        return recipe.map(r -> r.m_5874_(container, serverLevel.m_9598_()))
                .orElse(ItemStack.f_41583_);
    }

    /**
     * Plays one sound and two particle bursts, of 10 and 5 particles, at the given point. The
     * callers pass either the block centre or a point one block above the player's position.
     */
    private void spawnEffects(ServerLevel serverLevel, double x, double y, double z) {
        serverLevel.m_6263_(null, x, y, z,
                SoundEvents.f_11907_,
                SoundSource.BLOCKS, 1.0f, 1.0f);
        serverLevel.m_8767_(
                ParticleTypes.f_123744_,
                x, y, z, 10, 0.3, 0.3, 0.3, 0.02
        );
        serverLevel.m_8767_(
                ParticleTypes.f_123762_,
                x, y, z, 5, 0.2, 0.2, 0.2, 0.01
        );
    }
}
