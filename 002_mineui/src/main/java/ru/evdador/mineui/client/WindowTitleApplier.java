/*
 * Sets the game window title from the WINDOW_TITLE config value, falling back to "Minecraft" when
 * that value is null or blank.
 */
package ru.evdador.mineui.client;

import net.minecraft.client.Minecraft;

import ru.evdador.mineui.MineUiConfig;

public final class WindowTitleApplier {
    private WindowTitleApplier() {}

    public static void apply(Minecraft minecraft) {
        // Nothing is applied when either the Minecraft instance or its window is absent.
        if (minecraft == null || minecraft.m_91268_() == null) {
            return;
        }
        String raw = MineUiConfig.WINDOW_TITLE.get();
        // The value is trimmed, so " My Pack " becomes "My Pack", and an all-space value falls
        // back to the default title.
        String title = raw != null && !raw.isBlank() ? raw.trim() : "Minecraft";
        minecraft.m_91268_().m_85422_(title);
    }
}
