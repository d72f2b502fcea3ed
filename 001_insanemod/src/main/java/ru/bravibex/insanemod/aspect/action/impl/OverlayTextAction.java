/*
 * Sends a server player who uses, steps on or collides with the aspect block a message. The
 * message is built from the Text param, with the block name, player name and block coordinates
 * filled in.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Action that displays formatted text in the player's action bar or chat.
 * Supports placeholders like {block_name}, {player_name}, {x}, {y}, {z}.
 */
public class OverlayTextAction implements IAspectAction {

    @Override
    public String getId() {
        return "overlay_text";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.VISUAL;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE, AspectTrigger.STEP_ON, AspectTrigger.COLLIDE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag params) {
        if (!ctx.isServer()) return;
        if (!(ctx.getTargetEntity() instanceof ServerPlayer player)) return;

        // An absent or empty Text falls back to showing just the block's display name.
        final String text = params.m_128441_("Text") && !params.m_128461_("Text").isEmpty()
                ? params.m_128461_("Text")
                : "{block_name}";
        // ActionBar counts as true when the key is absent. Only an explicit false sends the text
        // to chat instead.
        final boolean actionBar = !params.m_128441_("ActionBar") || params.m_128471_("ActionBar");

        // Resolve placeholders
        String blockName = ctx.state().m_60734_().m_49954_().getString();
        // Each placeholder is replaced literally wherever it occurs, and unknown braces stay as
        // written. For a block at (10, 64, -3), "At {x},{y},{z}" becomes "At 10,64,-3".
        String resolved = text
                .replace("{block_name}", blockName)
                .replace("{player_name}", player.m_7755_().getString())
                .replace("{x}", String.valueOf(ctx.pos().m_123341_()))
                .replace("{y}", String.valueOf(ctx.pos().m_123342_()))
                .replace("{z}", String.valueOf(ctx.pos().m_123343_()));

        // True for the second argument shows the text in the action bar; false posts it to chat.
        player.m_5661_(Component.m_237113_(resolved), actionBar);
    }
}
