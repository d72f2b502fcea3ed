package ru.bravibex.insanemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.inventory.AspectContainerMenu;
import ru.bravibex.insanemod.item.AspectItem;
import ru.bravibex.insanemod.item.StaffItem;
import ru.bravibex.insanemod.item.UnknownAspectItem;

/** I3: the aspect menu over a furnace of the first quest — own and natural aspects, copy, delete, hints. */
class AspectMenuTest {
    private final Host h = new Host();

    /** Each shown slot: the action id, with "?" before an undiscovered one. */
    private List<String> shown() {
        return h.player.f_36096_.f_38839_.stream().map(Slot::m_7993_).filter(s -> !s.m_41619_())
                .map(s -> (s.m_41720_() instanceof UnknownAspectItem ? "?" : "") + AspectItem.toAspect(s).getTrigger() + " " + AspectItem.toAspect(s).getActionId())
                .toList();
    }

    private void click(int slot, int button) {
        h.player.f_36096_.m_150399_(slot, button, ClickType.PICKUP, h.player);
    }

    @Test
    void menuShowsCopiesDeletesAndHints() {
        h.player.awardAdvancement(ResourceLocation.parse("minecraft:story/root"));
        // Placing the furnace runs its natural ON_PLACE sound, which is thereby discovered.
        BlockPos furnace = h.place(new BlockPos(0, 64, 2), "minecraft:furnace");
        AspectWorldData data = AspectWorldData.get(h.level);
        data.addAspect(furnace, Host.aspect(AspectTrigger.USE, "give_xp"), h.level);
        ItemStack staff = h.holdStaff(StaffItem.SLOT_COMBAT, null);

        h.rightClick(furnace, false);
        assertInstanceOf(AspectContainerMenu.class, h.player.f_36096_);
        assertEquals(List.of("USE give_xp", "ON_PLACE play_sound", "?ON_BREAK play_sound", "PASSIVE emit_light", "?STEP_ON set_on_fire"), shown());
        h.told();

        // An undiscovered aspect only gives a hint.
        click(2, 0);
        assertTrue(h.told().contains("Сначала нужно активировать этот аспект!"));
        assertNull(StaffItem.getActiveAspect(staff));

        // Left click copies into the active (combat) slot.
        click(1, 0);
        assertEquals("play_sound", StaffItem.getAspectAt(staff, StaffItem.SLOT_COMBAT).m_128461_("Action"));
        assertFalse(h.told().isEmpty());

        // Right click on an own aspect removes it; on a natural one stores a disable_natural record that hides it.
        click(0, 1);
        assertTrue(data.getAspects(furnace).isEmpty());
        assertEquals("ON_PLACE play_sound", shown().get(0));
        click(0, 1);
        Aspect record = data.getAspects(furnace).get(0);
        assertEquals("disable_natural", record.getActionId());
        assertEquals("play_sound", record.getData().m_128461_("DisabledActionId"));
        assertEquals("minecraft:block.wood.place", record.getData().m_128461_("SoundId"));
        assertEquals(List.of("?ON_BREAK play_sound", "PASSIVE emit_light", "?STEP_ON set_on_fire"), shown());

        // The menu stays valid only while the staff is in the main hand.
        assertTrue(h.player.f_36096_.m_6875_(h.player));
        h.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertFalse(h.player.f_36096_.m_6875_(h.player));
    }
}
