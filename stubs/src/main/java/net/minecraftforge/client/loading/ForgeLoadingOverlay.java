// Stand-in for Forge's ForgeLoadingOverlay: the loading overlay that follows the early window, with Forge's "Minecraft Progress" meter.
package net.minecraftforge.client.loading;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

import java.util.Optional;
import java.util.function.Consumer;

public class ForgeLoadingOverlay extends LoadingOverlay {
    private final ReloadInstance reload;
    private final DisplayWindow displayWindow;
    private final ProgressMeter progress;

    public ForgeLoadingOverlay(Minecraft minecraft, ReloadInstance reload, Consumer<Optional<Throwable>> errorConsumer, DisplayWindow displayWindow) {
        super(minecraft, reload, errorConsumer, false);
        this.reload = reload;
        this.displayWindow = displayWindow;
        this.progress = StartupNotificationManager.addProgressBar("Minecraft Progress", 100);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        progress.setAbsolute(Math.round(reload.m_7750_() * 100));
        if (reload.m_7746_()) {
            progress.complete();
            if (displayWindow != null) displayWindow.close();
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
