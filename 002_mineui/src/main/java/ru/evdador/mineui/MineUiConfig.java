/*
 * Builds the client-side Forge config spec once, in a static block, with two string options under
 * a "client" section: the UI address, defaulting to "bundled", and the window title. The spec and
 * both value handles are static finals that other classes read.
 */
package ru.evdador.mineui;

import net.minecraftforge.common.ForgeConfigSpec;

public final class MineUiConfig {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.ConfigValue<String> UI_URL;
    public static final ForgeConfigSpec.ConfigValue<String> WINDOW_TITLE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("client");
        UI_URL = builder
                .comment(
                        "URL of MineUI. Use \"bundled\" to serve the UI packed inside the mod jar.",
                        "For local Vite: http://127.0.0.1:5174/"
                )
                .define("uiUrl", "bundled");
        WINDOW_TITLE = builder
                .comment("Window title shown by Minecraft client window.")
                .define("windowTitle", "Misplaced Craft");
        builder.pop();
        SPEC = builder.build();
    }

    private MineUiConfig() {}
}
