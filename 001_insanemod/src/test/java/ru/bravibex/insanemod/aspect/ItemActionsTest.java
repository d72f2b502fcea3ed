/*
 * Tests for the item and menu actions on the ActionTestBase fixture: fluid collection, drops,
 * giving, processing, containers and opened menus. Some actions keep their state in the
 * CompoundTag they are given. collectFluid and container therefore reuse one tag object and
 * inspect it after the run.
 */
package ru.bravibex.insanemod.aspect;

import static org.junit.jupiter.api.Assertions.*;
import static ru.bravibex.insanemod.Host.data;
import static ru.bravibex.insanemod.aspect.AspectTrigger.*;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** ITEMS and GUI actions. */
class ItemActionsTest extends ActionTestBase {
    @Test
    void collectFluid() {
        CompoundTag data = new CompoundTag();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42448_));
        // The same data tag is passed to both runs. The first run stores Fluid "lava" and swaps
        // the held item. The second run removes Fluid, gives the first item back and plays a
        // sound.
        run("collect_fluid", USE, player, data);
        assertEquals("lava", data.m_128461_("Fluid"));
        assertTrue(player.m_21205_().m_150930_(Items.f_42446_));
        run("collect_fluid", USE, player, data);
        assertFalse(data.m_128441_("Fluid"));
        assertTrue(player.m_21205_().m_150930_(Items.f_42448_));
        assertEquals(SoundEvents.f_11783_, lastSound().sound());
    }

    @Test
    void dropItem() {
        run("drop_item", USE, player, data("ItemId", "minecraft:cobblestone", "Count", 3));
        ItemEntity drop = all(ItemEntity.class).get(0);
        // The drop holds 3 items, appears at the centre of the block top and is thrown upward at
        // 0.2.
        assertEquals("3 minecraft:cobblestone", drop.m_32055_().toString());
        assertVec(0.5, 65, 0.5, drop.m_20182_());
        assertEquals(0.2, drop.m_20184_().f_82480_);
    }

    @Test
    void dropItemSpam() {
        run("drop_item_spam", ON_POWERED, null, new CompoundTag());
        ItemEntity drop = all(ItemEntity.class).get(0);
        // With no data, one cobblestone drops at y 64.8 with an upward speed of 0.4.
        assertEquals("1 minecraft:cobblestone", drop.m_32055_().toString());
        assertVec(0.5, 64.8, 0.5, drop.m_20182_());
        assertEquals(0.4, drop.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void giveItem() {
        run("give_item", USE, player, data("ItemId", "minecraft:torch", "Count", 4));
        assertEquals("4 minecraft:torch", player.m_150109_().items[0].toString());
        // Filling slots 1 to 35 leaves no room among the 36 inventory slots, so the next torch is
        // expected to drop as an item entity.
        for (int i = 1; i < 36; i++) player.m_150109_().items[i] = new ItemStack(Blocks.f_50069_);
        run("give_item", STEP_ON, player, data("ItemId", "minecraft:torch"));
        assertEquals("1 minecraft:torch", all(ItemEntity.class).get(0).m_32055_().toString());
    }

    @Test
    void processItem() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50652_, 2));
        // One item of the held stack of 2 is used, so 1 is left in the hand and the result goes to
        // slot 1. The action also plays a sound and shows 10 particles.
        run("process_item", USE, player, new CompoundTag());
        assertEquals("1 minecraft:cobblestone", player.m_21205_().toString());
        assertEquals("1 minecraft:stone", player.m_150109_().items[1].toString());
        assertEquals(SoundEvents.f_11907_, lastSound().sound());
        assertEquals(10, particles(ParticleTypes.f_123744_).get(0).count());

        set(POS, "cobblestone");
        combat("process_item", USE, mob(0.5, 65, 0.5), new CompoundTag());
        // In combat the block at POS itself is processed: it becomes air, and its result drops at
        // the block centre 0.5, 64.5, 0.5.
        assertEquals("air", at(POS));
        ItemEntity drop = all(ItemEntity.class).get(0);
        assertEquals("1 minecraft:stone", drop.m_32055_().toString());
        assertVec(0.5, 64.5, 0.5, drop.m_20182_());
    }

    @Test
    void container() {
        ListTag items = new ListTag();
        // Items are saved in slots 1 and 20. The test later checks that slot 1 appears in the
        // opened menu.
        for (int slot : new int[]{1, 20}) {
            CompoundTag item = new ItemStack(Items.f_42409_).m_41739_(new CompoundTag());
            item.m_128405_("Slot", slot);
            items.add(item);
        }
        CompoundTag data = data("Size", 10);
        data.m_128365_("Items", items);
        run("container", USE, player, data);
        ChestMenu menu = (ChestMenu) player.f_36096_;
        assertEquals(MenuType.f_39958_, menu.m_6772_());
        assertEquals(18, menu.f_38839_.size());
        assertTrue(menu.m_39261_().m_8020_(1).m_150930_(Items.f_42409_));
        menu.m_39261_().m_6836_(4, new ItemStack(Blocks.f_50069_, 5));
        // Putting a stack into menu slot 4 writes back into the same data tag, which then lists 2
        // items, the second of them in slot 4.
        ListTag saved = data.m_128437_("Items", 10);
        assertEquals(2, saved.size());
        assertEquals(4, saved.m_128728_(1).m_128451_("Slot"));
    }

    @Test
    void openMenu() {
        run("open_menu", USE, player, data("Type", "anvil"));
        // The anvil's access is tied to the level and POS.
        assertEquals(new ContainerLevelAccess(level, POS), ((AnvilMenu) player.f_36096_).access);
        // Opened on stone, it stays open as the server ticks.
        ticks(1);
        assertInstanceOf(AnvilMenu.class, player.f_36096_);
        run("open_menu", USE, player, new CompoundTag());
        // With no Type, a crafting menu opens. The combat run with Type anvil leaves that crafting
        // menu open.
        assertInstanceOf(CraftingMenu.class, player.f_36096_);
        combat("open_menu", USE, player, data("Type", "anvil"));
        assertInstanceOf(CraftingMenu.class, player.f_36096_);
    }
}
