/*
 * Registers the insanemod creative tab insane_tab, labelled by the key
 * itemGroup.insanemod.insane_tab, with the staff item as both its icon and its only entry.
 */
package ru.bravibex.insanemod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import ru.bravibex.insanemod.item.ModItems;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "insanemod");
    
    public static final RegistryObject<CreativeModeTab> INSANE_TAB =
            CREATIVE_MODE_TABS.register("insane_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.insanemod.insane_tab"))
                    .m_257737_(() -> new ItemStack(ModItems.STAFF.get()))
                    .m_257501_((parameters, output) -> {
                        // STAFF is resolved inside the callback, so the item is looked up when the
                        // tab's contents are built, not when this class loads.
                        output.m_246326_(ModItems.STAFF.get());
                    })
                    .m_257652_());

}
