/*
 * Exposes LoadingOverlay's reload and onFinish fields through Mixin accessors, so casting a
 * LoadingOverlay to this interface gives access to its reload instance and completion callback.
 */
package ru.evdador.mineui.mixin;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.server.packs.resources.ReloadInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LoadingOverlay.class)
public interface LoadingOverlayAccess {
    @Accessor("reload")
    ReloadInstance mineui$reload();

    @Accessor("onFinish")
    Consumer<Optional<Throwable>> mineui$onFinish();
}
