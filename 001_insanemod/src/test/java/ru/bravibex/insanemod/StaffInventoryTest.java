package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.inventory.StaffInventoryMenu;
import ru.bravibex.insanemod.item.AspectItem;
import ru.bravibex.insanemod.item.StaffItem;

/** I4: Alt with the staff in hand asks the server for the staff's two-slot menu; right click clears a slot. */
class StaffInventoryTest {
    private final Host h = new Host();

    @Test
    void altOpensTheStaffMenuAndRightClickClearsASlot() {
        ItemStack staff = h.holdStaff(StaffItem.SLOT_COMBAT, Host.aspect(AspectTrigger.USE, "explode"));
        StaffItem.setAspectAt(staff, StaffItem.SLOT_CREATOR, Host.aspect(AspectTrigger.STEP_ON, "set_on_fire").serialize());
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91080_ = null;
        mc.f_91074_ = new LocalPlayer(new ClientLevel(), "Steve");
        mc.f_91074_.m_21008_(InteractionHand.MAIN_HAND, staff.m_41777_());

        // Another key, or a release, asks nothing.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_E, 0, GLFW.GLFW_PRESS, 0));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_LEFT_ALT, 0, GLFW.GLFW_RELEASE, 0));
        assertNull(h.player.f_36096_);

        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_LEFT_ALT, 0, GLFW.GLFW_PRESS, 0));
        StaffInventoryMenu menu = assertInstanceOf(StaffInventoryMenu.class, h.player.f_36096_);
        assertEquals("set_on_fire", AspectItem.toAspect(menu.f_38839_.get(0).m_7993_()).getActionId());
        assertEquals("explode", AspectItem.toAspect(menu.f_38839_.get(1).m_7993_()).getActionId());

        // A left click changes nothing; a right click clears the slot on the staff itself.
        menu.m_150399_(0, 0, ClickType.PICKUP, h.player);
        assertNotNull(StaffItem.getAspectAt(staff, StaffItem.SLOT_CREATOR));
        menu.m_150399_(0, 1, ClickType.PICKUP, h.player);
        assertNull(StaffItem.getAspectAt(staff, StaffItem.SLOT_CREATOR));
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());
        assertEquals("explode", StaffItem.getAspectAt(staff, StaffItem.SLOT_COMBAT).m_128461_("Action"));
        mc.f_91074_ = null;
    }
}
