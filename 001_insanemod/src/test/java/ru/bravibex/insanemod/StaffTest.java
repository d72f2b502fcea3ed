/*
 * Tests of the staff: switching its slot, applying or shooting aspects, its own menu, its shots
 * hitting blocks or mobs, and the angel guide that hands it out. Each test builds a fresh Host and
 * checks the effects through the level's recorded sounds, particles and entities, the player's
 * chat log and AspectWorldData. Shots are counted through the sound each one plays. Their effects
 * only appear after the ticks that carry the projectile to its target.
 */
package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.entity.AngelGuideEntity;
import ru.bravibex.insanemod.inventory.AspectContainerMenu;
import ru.bravibex.insanemod.inventory.StaffInventoryMenu;
import ru.bravibex.insanemod.item.AspectItem;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.item.StaffItem;

/** The staff's uses; its menu; its shots; the angel guide that gives it, angels' bearing. */
class StaffTest {
    /**
     * One fixture per test instance, so recorded sounds and chat don't carry over between tests.
     */
    private final Host h = new Host();

    /**
     * Each shot plays SoundEvents.f_12473_ once, so the number of recorded plays equals the number
     * of shots fired.
     */
    private long shots() {
        return h.level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_12473_).count();
    }

    @Test
    void staffTogglesAppliesOpensTheMenuAndShoots() {
        BlockPos stone = h.place(new BlockPos(0, 64, 3), "minecraft:stone");

        ItemStack staff = h.holdStaff(StaffItem.SLOT_CREATOR, null);
        h.player.m_20260_(true);
        // With pitch -90 each use flips between creator and combat. The first use switches to
        // combat, the second back to creator.
        h.player.m_146926_(-90);
        staff.m_41720_().m_7203_(h.level, h.player, InteractionHand.MAIN_HAND);
        assertTrue(StaffItem.isCombatSlot(staff));
        assertTrue(h.told().contains("Слот: §cБоевой"));
        staff.m_41720_().m_7203_(h.level, h.player, InteractionHand.MAIN_HAND);
        assertFalse(StaffItem.isCombatSlot(staff));

        // Empty slot: the aspect menu of the block.
        assertEquals(InteractionResult.SUCCESS, h.rightClick(stone, false));
        assertInstanceOf(AspectContainerMenu.class, h.player.f_36096_);
        assertEquals(stone, h.player.openedMenuData.m_130135_());

        // Filled slot, sneaking: applied to the block.
        h.holdStaff(StaffItem.SLOT_CREATOR, Host.aspect(AspectTrigger.USE, "give_xp", "Amount", 5));
        // Sneaking (true) with a filled slot applies the aspect straight to the block instead of
        // shooting.
        h.rightClick(stone, true);
        assertEquals("give_xp", AspectWorldData.get(h.level).getAspects(stone).get(0).getActionId());
        assertTrue(h.told().contains("Аспект применен напрямую!"));

        // Filled slot: shoots, then cools down 15 ticks.
        h.rightClick(stone, false);
        h.rightClick(stone, false);
        assertEquals(1, shots());
        h.tick(15);
        h.rightClick(stone, false);
        assertEquals(2, shots());
    }

    @Test
    void altOpensTheStaffMenuAndRightClickClearsASlot() {
        ItemStack staff = h.holdStaff(StaffItem.SLOT_COMBAT, Host.aspect(AspectTrigger.USE, "explode"));
        // The creator slot is filled directly through setAspectAt, alongside the held combat
        // aspect, so both staff slots hold something.
        StaffItem.setAspectAt(staff, StaffItem.SLOT_CREATOR, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire").serialize());
        Minecraft mc = Minecraft.m_91087_();
        // The client has no screen open and its local player holds a copy of the staff. The Alt
        // key event opens the staff menu on the server player h.player.
        mc.f_91080_ = null;
        mc.f_91074_ = new LocalPlayer(new ClientLevel(), "Steve");
        mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, staff.m_41777_());

        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_LEFT_ALT, 0, GLFW.GLFW_PRESS, 0));
        StaffInventoryMenu menu = assertInstanceOf(StaffInventoryMenu.class, h.player.f_36096_);
        // Menu slot 0 shows the creator aspect and slot 1 the combat aspect.
        assertEquals("set_on_fire", AspectItem.toAspect(menu.f_38839_.get(0).m_7993_()).getActionId());
        assertEquals("explode", AspectItem.toAspect(menu.f_38839_.get(1).m_7993_()).getActionId());

        // Right click clears the slot on the staff.
        menu.m_150399_(0, 0, ClickType.PICKUP, h.player);
        assertNotNull(StaffItem.getAspectAt(staff, StaffItem.SLOT_CREATOR));
        menu.m_150399_(0, 1, ClickType.PICKUP, h.player);
        assertNull(StaffItem.getAspectAt(staff, StaffItem.SLOT_CREATOR));
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());
        assertEquals("explode", StaffItem.getAspectAt(staff, StaffItem.SLOT_COMBAT).m_128461_("Action"));
        // The client instance is a shared singleton, so the local player is removed before other
        // tests use it.
        mc.f_91074_ = null;
    }


    /**
     * Spawns a SERAFIM at y 64, the same height as the test blocks.
     */
    private LivingEntity mob(double x, double z) {
        LivingEntity mob = ModEntities.SERAFIM.get().m_20615_(h.level);
        mob.m_6027_(x, 64, z);
        h.level.m_7967_(mob);
        return mob;
    }

    @Test
    void shotsAttachToBlocksOrRunOnMobs() {
        BlockPos stone = h.place(new BlockPos(0, 64, 3), "minecraft:stone");
        LivingEntity beside = mob(2.5, 3.5);

        // Creator slot: attached to the block hit.
        h.holdStaff(StaffItem.SLOT_CREATOR, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire", "Seconds", 3));
        h.rightClick(stone, false);
        h.tick(15);
        assertEquals("set_on_fire", AspectWorldData.get(h.level).getAspects(stone).get(0).getActionId());
        assertFalse(beside.m_6060_());

        // Combat slot: run on the mob nearest the block.
        BlockPos other = h.place(new BlockPos(0, 64, -3), "minecraft:stone");
        h.holdStaff(StaffItem.SLOT_COMBAT, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire", "Seconds", 3));
        LivingEntity near = mob(2.5, -3.5);
        h.rightClick(other, false);
        h.tick(15);
        assertTrue(AspectWorldData.get(h.level).getAspects(other).isEmpty());
        assertTrue(near.m_6060_());

        // On a mob: creator slot fails, combat slot shoots; 5 damage and the aspect.
        LivingEntity target = mob(0.5, 2);
        // Yaw 0 and pitch 20 aim the player down towards the target standing two blocks ahead.
        h.player.m_146922_(0);
        h.player.m_146926_(20);
        ItemStack staff = h.holdStaff(StaffItem.SLOT_CREATOR, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire", "Seconds", 2));
        // Used on a mob, the creator slot fails; after switching to the filled combat slot the
        // same call succeeds.
        assertEquals(InteractionResult.FAIL, staff.m_41720_().m_6880_(staff, h.player, target, InteractionHand.MAIN_HAND));
        StaffItem.setActiveSlot(staff, StaffItem.SLOT_COMBAT);
        StaffItem.setAspectAt(staff, StaffItem.SLOT_COMBAT, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire", "Seconds", 2).serialize());
        assertEquals(InteractionResult.SUCCESS, staff.m_41720_().m_6880_(staff, h.player, target, InteractionHand.MAIN_HAND));
        h.tick(5);
        // Worked number: the base health of 20 set up in StartTest, minus the shot's 5 damage,
        // gives 15.
        assertEquals(15f, target.m_21223_());
        assertTrue(target.m_6060_());
    }

    @Test
    void angelGuideGivesTheStaffOnceAndAngelsFaceThePlayer() {
        AngelGuideEntity guide = ModEntities.ANGEL_GUIDE.get().m_20615_(h.level);
        guide.m_6027_(0.5, 64, 5.5);
        h.level.m_7967_(guide);

        // The first interaction puts the staff in the inventory and announces it in chat.
        assertEquals(InteractionResult.SUCCESS, guide.m_6096_(h.player, InteractionHand.MAIN_HAND));
        assertTrue(Arrays.stream(h.player.m_150109_().items).anyMatch(s -> s.m_41720_() == ModItems.STAFF.get()));
        assertTrue(h.told().contains("Ангел вручил тебе Божественный посох"));
        // A second interaction gives no second staff and only sends an action bar message.
        guide.m_6096_(h.player, InteractionHand.MAIN_HAND);
        assertTrue(h.player.messages.get(h.player.messages.size() - 1).actionBar());
        assertTrue(h.told().contains("Ты уже получил Божественный посох."));

        // Full inventory: dropped.
        ServerPlayer full = h.server.login("Full", 0);
        // Every inventory slot is filled with a full stack of 64, so the staff is dropped into the
        // world as an item entity.
        Arrays.fill(full.m_150109_().items, new ItemStack(Items.f_42545_, 64));
        guide.m_6096_(full, InteractionHand.MAIN_HAND);
        assertTrue(h.level.entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == ModItems.STAFF.get()));

        // Full is moved 100 blocks away before the bearing checks.
        full.m_6027_(100, 64, 100);
        Mob serafim = ModEntities.SERAFIM.get().m_20615_(h.level);
        serafim.m_6027_(5.5, 64, 0.5);
        h.level.m_7967_(serafim);
        // Both angels report true for m_20068_ and false for m_6094_.
        assertTrue(guide.m_20068_() && !guide.m_6094_() && serafim.m_20068_() && !serafim.m_6094_());
        // Landing after a fall does them no harm.
        for (BlockPos under : new BlockPos[]{new BlockPos(0, 63, 5), new BlockPos(5, 63, 0)}) h.level.m_7731_(under, Host.block("minecraft:stone").m_49966_(), 3);
        // Both stand on stone and land with fall distance 10. A health sum of 40, which is 20
        // each, shows neither was hurt.
        guide.f_19789_ = serafim.f_19789_ = 10;
        h.tick(1);
        assertEquals(40f, guide.m_21223_() + serafim.m_21223_());
        // Facing a player near the origin, the guide at z 5.5 turns to yaw 180 (towards -z) and
        // the serafim at x 5.5 turns to yaw 90 (towards -x).
        assertEquals(180f, Math.abs(guide.m_146908_()), 0.01);
        assertEquals(90f, serafim.m_146908_(), 0.01);
    }
}
