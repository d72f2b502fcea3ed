/*
 * Opens one vanilla workstation menu for a player who uses the aspect block outside combat, on the
 * server only. The Type param picks anvil, grindstone, stonecutter, loom or cartography; any other
 * value, or no Type at all, gives a crafting table. Every menu is built with a level-and-position
 * access for the aspect block. Each one overrides its validity check with nearAspectBlock, so the
 * open menu depends only on the player's distance to that block's centre.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.phys.Vec3;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * GUI action: opens a crafting/processing menu for the player.
 */
public class OpenMenuAction implements IAspectAction {

    @Override
    public String getId() {
        return "open_menu";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.GUI;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(AspectTrigger.USE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag params) {
        // Not available in combat
        if (ctx.isCombat()) return;
        // Menus are opened only on the server side; a client-side call returns here.
        if (!ctx.isServer()) return;
        // Only a server player target gets a menu. A null target or a non-player fails the
        // pattern, and the method returns.
        if (!(ctx.getTargetEntity() instanceof ServerPlayer player)) return;

        // Type is matched exactly and case-sensitively, so "Anvil" or a misspelled value falls
        // through to the crafting table.
        final String menuType = params.m_128441_("Type") ? params.m_128461_("Type") : "crafting";

        // Every switch arm, including default, assigns this exactly once, which lets the local be
        // final.
        final SimpleMenuProvider provider;
        switch (menuType) {
            // Each menu is bound to this level and block position through ContainerLevelAccess. The
            // aspect block is rarely the menu's own block, so each menu stays valid while the player
            // is near it instead of the vanilla check of the block type.
            case "anvil" -> provider = new SimpleMenuProvider(
                    (id, inv, p) -> new AnvilMenu(id, inv,
                            ContainerLevelAccess.m_39289_(ctx.level(), ctx.pos())) {
                        // The override's player parameter shadows the outer pattern variable. The
                        // check uses whichever player the menu passes in, plus the ctx captured
                        // from this call.
                        @Override public boolean m_6875_(Player player) { return nearAspectBlock(player, ctx); }
                    },
                    Component.m_237115_("container.repair")
            );
            case "grindstone" -> provider = new SimpleMenuProvider(
                    (id, inv, p) -> new GrindstoneMenu(id, inv,
                            ContainerLevelAccess.m_39289_(ctx.level(), ctx.pos())) {
                        @Override public boolean m_6875_(Player player) { return nearAspectBlock(player, ctx); }
                    },
                    Component.m_237115_("container.grindstone")
            );
            case "stonecutter" -> provider = new SimpleMenuProvider(
                    (id, inv, p) -> new StonecutterMenu(id, inv,
                            ContainerLevelAccess.m_39289_(ctx.level(), ctx.pos())) {
                        @Override public boolean m_6875_(Player player) { return nearAspectBlock(player, ctx); }
                    },
                    Component.m_237115_("container.stonecutter")
            );
            case "loom" -> provider = new SimpleMenuProvider(
                    (id, inv, p) -> new LoomMenu(id, inv,
                            ContainerLevelAccess.m_39289_(ctx.level(), ctx.pos())) {
                        @Override public boolean m_6875_(Player player) { return nearAspectBlock(player, ctx); }
                    },
                    Component.m_237115_("container.loom")
            );
            case "cartography" -> provider = new SimpleMenuProvider(
                    (id, inv, p) -> new CartographyTableMenu(id, inv,
                            ContainerLevelAccess.m_39289_(ctx.level(), ctx.pos())) {
                        @Override public boolean m_6875_(Player player) { return nearAspectBlock(player, ctx); }
                    },
                    Component.m_237115_("container.cartography")
            );
            // The default arm covers an explicit "crafting" value, an absent Type and any
            // unrecognized name alike.
            default -> provider = new SimpleMenuProvider(
                    (id, inv, p) -> new CraftingMenu(id, inv,
                            ContainerLevelAccess.m_39289_(ctx.level(), ctx.pos())) {
                        @Override public boolean m_6875_(Player player) { return nearAspectBlock(player, ctx); }
                    },
                    Component.m_237115_("container.crafting")
            );
        }

        // The validity overrides keep reading ctx after execute returns. The same context must
        // therefore keep describing the aspect block's level and position for as long as the menu
        // stays open.
        player.m_5893_(provider);
    }

    /** The vanilla menus' distance rule: within 8 blocks of the block's centre. */
    private static boolean nearAspectBlock(Player player, AspectContext ctx) {
        // Compares squared distance, which avoids a square root. 64 is 8 squared, so a player 7.9
        // blocks from the centre passes and one 8.1 blocks away is rejected.
        return player.m_20238_(Vec3.m_82512_(ctx.pos())) <= 64.0;
    }
}
