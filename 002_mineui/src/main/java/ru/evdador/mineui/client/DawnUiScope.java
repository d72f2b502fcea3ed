/*
 * Decides whether a vanilla screen receives the Dawn restyle by testing it against a fixed set of
 * screen types. These cover menus, options, world selection and creation, and connection, loading
 * and message screens.
 */
package ru.evdador.mineui.client;

import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.CreditsAndAttributionScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.LanguageSelectScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.OptionsSubScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.gui.screens.telemetry.TelemetryInfoScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

/** Which vanilla screens Dawn restyles — menus plus in-world HUD dialogs, not gameplay chrome. */
public final class DawnUiScope {
    private DawnUiScope() {}

    /**
     * The test uses instanceof, so subclasses of a listed type also match. Every subclass of
     * OptionsSubScreen is covered without being named. Any type not in the chain, such as the
     * title screen or an in-game container screen, returns false. To restyle another screen, add
     * its class to this chain. To exclude one subclass of a listed type, an explicit check would
     * be needed, because the broad parent match would otherwise catch it.
     */
    public static boolean shouldRestyle(Screen screen) {
        // A null screen short-circuits to false before any type test.
        return screen != null && (
                screen instanceof PauseScreen
                        || screen instanceof OptionsScreen
                        || screen instanceof OptionsSubScreen
                        || screen instanceof ControlsScreen
                        || screen instanceof LanguageSelectScreen
                        || screen instanceof PackSelectionScreen
                        || screen instanceof CreditsAndAttributionScreen
                        || screen instanceof TelemetryInfoScreen
                        || screen instanceof ConfirmScreen
                        || screen instanceof LevelLoadingScreen
                        || screen instanceof ProgressScreen
                        || screen instanceof ReceivingLevelScreen
                        || screen instanceof GenericDirtMessageScreen
                        || screen instanceof DisconnectedScreen
                        || screen instanceof ConnectScreen
                        || screen instanceof SelectWorldScreen
                        || screen instanceof CreateWorldScreen
        );
    }
}
