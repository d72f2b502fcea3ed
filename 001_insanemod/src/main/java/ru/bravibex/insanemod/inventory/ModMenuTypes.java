/*
 * Registers the mod's two menu types under the insanemod namespace through one DeferredRegister;
 * the RegistryObjects resolve only after MENUS has been registered on the mod event bus.
 */
package ru.bravibex.insanemod.inventory;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "insanemod");

    public static final RegistryObject<MenuType<AspectContainerMenu>> ASPECT_CONTAINER =
            MENUS.register("aspect_container",
                    () -> IForgeMenuType.create(AspectContainerMenu::new));

    public static final RegistryObject<MenuType<StaffInventoryMenu>> STAFF_INVENTORY =
            MENUS.register("staff_inventory",
                    () -> IForgeMenuType.create(StaffInventoryMenu::new));
}
