// Stand-in for Minecraft's MenuType (with Forge's IForgeMenuType): a kind of menu and how a client builds it.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

import java.util.ArrayList;
import java.util.List;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    public static final MenuType<ChestMenu> f_39957_ = chest("generic_9x1", 1);
    public static final MenuType<ChestMenu> f_39958_ = chest("generic_9x2", 2);
    public static final MenuType<ChestMenu> f_39959_ = chest("generic_9x3", 3);
    public static final MenuType<ChestMenu> f_39960_ = chest("generic_9x4", 4);
    public static final MenuType<ChestMenu> f_39961_ = chest("generic_9x5", 5);
    public static final MenuType<ChestMenu> f_39962_ = chest("generic_9x6", 6);
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    @Override
    public T create(int windowId, Inventory inventory, FriendlyByteBuf data) {
        return factory.create(windowId, inventory, data);
    }

    private static MenuType<ChestMenu> chest(String id, int rows) {
        List<MenuType<ChestMenu>> self = new ArrayList<>(1);
        self.add(new MenuType<>((i, inv, buf) -> new ChestMenu(self.get(0), i, inv, new SimpleContainer(rows * 9), rows)));
        return BuiltInRegistries.MENU.register(new ResourceLocation("minecraft", id), self.get(0));
    }
}
