package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.item.StaffItem;

/** I5: a shot aspect attaches to the block it hits (creator slot), or runs at once on the nearest mob or the hit entity (combat). */
class ProjectileTest {
    private final Host h = new Host();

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

        // Creator slot: the aspect is attached to the block hit; the mob beside it is untouched.
        h.holdStaff(StaffItem.SLOT_CREATOR, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire", "Seconds", 3));
        h.rightClick(stone, false);
        h.tick(15);
        assertEquals("set_on_fire", AspectWorldData.get(h.level).getAspects(stone).get(0).getActionId());
        assertFalse(beside.m_6060_());

        // Combat slot: nothing is attached, the aspect runs on the mob nearest the block.
        BlockPos other = h.place(new BlockPos(0, 64, -3), "minecraft:stone");
        h.holdStaff(StaffItem.SLOT_COMBAT, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire", "Seconds", 3));
        LivingEntity near = mob(2.5, -3.5);
        h.rightClick(other, false);
        h.tick(15);
        assertTrue(AspectWorldData.get(h.level).getAspects(other).isEmpty());
        assertTrue(near.m_6060_());

        // A hit entity takes 5 damage and the aspect runs on it.
        LivingEntity target = mob(0.5, 2);
        h.player.m_146922_(0);
        h.player.m_146926_(20);
        h.holdStaff(StaffItem.SLOT_COMBAT, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire", "Seconds", 2));
        h.player.m_21205_().m_41720_().m_7203_(h.level, h.player, net.minecraft.world.InteractionHand.MAIN_HAND);
        h.tick(5);
        assertEquals(15f, target.m_21223_());
        assertTrue(target.m_6060_());
    }
}
