package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.entity.AspectProjectile;
import ru.bravibex.insanemod.inventory.AspectContainerMenu;
import ru.bravibex.insanemod.item.StaffItem;

/** I2: the staff's uses — slot toggle, direct apply, aspect menu, shooting with its cooldown, use on a mob. */
class StaffTest {
    private final Host h = new Host();

    private long shots() {
        return h.level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_12473_).count();
    }

    private long projectiles() {
        return h.level.entities().stream().filter(e -> e instanceof AspectProjectile && e.m_6084_()).count();
    }

    @Test
    void staffTogglesAppliesOpensTheMenuAndShoots() {
        BlockPos stone = h.place(new BlockPos(0, 64, 3), "minecraft:stone");

        // Shift-use aimed at nothing toggles creator -> combat -> creator, telling the player and the client.
        ItemStack staff = h.holdStaff(StaffItem.SLOT_CREATOR, null);
        h.player.m_20260_(true);
        h.player.m_146926_(-90);
        staff.m_41720_().m_7203_(h.level, h.player, InteractionHand.MAIN_HAND);
        assertTrue(StaffItem.isCombatSlot(staff));
        assertTrue(h.told().contains("Слот: §cБоевой"));
        assertInstanceOf(ClientboundSetEquipmentPacket.class, h.player.f_8906_.sent.get(h.player.f_8906_.sent.size() - 1));
        staff.m_41720_().m_7203_(h.level, h.player, InteractionHand.MAIN_HAND);
        assertFalse(StaffItem.isCombatSlot(staff));

        // An empty slot: right click on a block opens the aspect menu for it, the block's own use is cancelled.
        assertEquals(InteractionResult.SUCCESS, h.rightClick(stone, false));
        assertInstanceOf(AspectContainerMenu.class, h.player.f_36096_);
        assertEquals(stone, h.player.openedMenuData.m_130135_());

        // A filled slot, sneaking: the aspect is put on the block.
        h.holdStaff(StaffItem.SLOT_CREATOR, Host.aspect(AspectTrigger.USE, "give_xp", "Amount", 5));
        h.rightClick(stone, true);
        assertEquals("give_xp", AspectWorldData.get(h.level).getAspects(stone).get(0).getActionId());
        assertTrue(h.told().contains("Аспект применен напрямую!"));

        // A filled slot, standing: it shoots, then waits 15 ticks before it shoots again.
        h.rightClick(stone, false);
        assertEquals(1, projectiles());
        h.rightClick(stone, false);
        assertEquals(1, shots());
        h.tick(15);
        h.rightClick(stone, false);
        assertEquals(2, shots());
    }

    @Test
    void onAMobTheCombatSlotShootsAndTheCreatorSlotFails() {
        Monster zombie = ModEntities.SERAFIM.get().m_20615_(h.level);
        ItemStack staff = h.holdStaff(StaffItem.SLOT_CREATOR, Host.aspect(AspectTrigger.USE, "give_xp"));
        assertEquals(InteractionResult.FAIL, staff.m_41720_().m_6880_(staff, h.player, zombie, InteractionHand.MAIN_HAND));
        assertEquals(0, projectiles());

        staff = h.holdStaff(StaffItem.SLOT_COMBAT, Host.aspect(AspectTrigger.USE, "give_xp"));
        assertEquals(InteractionResult.SUCCESS, staff.m_41720_().m_6880_(staff, h.player, zombie, InteractionHand.MAIN_HAND));
        assertEquals(1, projectiles());
    }
}
