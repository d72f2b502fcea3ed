// Stand-in for Minecraft's ControlsScreen: the controls options page.
package net.minecraft.client.gui.screens.controls;

import net.minecraft.client.gui.screens.OptionsSubScreen;

public class ControlsScreen extends OptionsSubScreen {
}
