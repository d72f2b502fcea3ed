// Stand-in for Minecraft's TelemetryInfoScreen: the telemetry notice.
package net.minecraft.client.gui.screens.telemetry;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TelemetryInfoScreen extends Screen {
    public TelemetryInfoScreen() {
        super(Component.m_237113_("Telemetry"));
    }
}
