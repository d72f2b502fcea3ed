/*
 * Starts the client to the MineUI menu and sends world requests the way the page would. It checks
 * each world's level.json in the saves directory, the names recorded by mc.m_231466_(), the listed
 * worlds and the screen that follows each action. Creating and loading replace the menu, so the
 * test reopens MineUiScreen.getOrCreate before later requests.
 */
package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.junit.jupiter.api.Test;

import ru.evdador.mineui.ui.MineUiScreen;

/** The page's world queries through MineUiBridge: create, list, load, delete, the world list screen. */
class WorldActionsTest {
    @Test
    void worlds() throws Exception {
        Minecraft mc = TestClient.started();
        Path saves = mc.m_91392_().m_78257_();

        assertTrue(TestClient.send("createWorld", "{\"name\":\"My World\",\"mode\":\"hardcore\",\"difficulty\":\"easy\","
                + "\"cheats\":true,\"seed\":\"42\",\"structures\":false,\"bonusChest\":true,\"worldType\":\"flat\"}").get("ok").getAsBoolean());
        // Creating a world shows a dirt message screen in place of the menu.
        assertInstanceOf(GenericDirtMessageScreen.class, mc.f_91080_);
        mc.m_91152_(MineUiScreen.getOrCreate());
        JsonObject level = JsonParser.parseString(Files.readString(saves.resolve("My World/level.json"))).getAsJsonObject();
        // Hardcore is stored as survival with the hardcore flag, and its difficulty as hard even
        // though easy was asked. The seed string "42" becomes the number 42.
        assertEquals("survival", level.get("gameType").getAsString());
        assertTrue(level.get("hardcore").getAsBoolean());
        assertEquals("hard", level.get("difficulty").getAsString());
        assertEquals(42L, level.get("seed").getAsLong());
        assertFalse(level.get("generateStructures").getAsBoolean());
        assertTrue(level.get("bonusChest").getAsBoolean());
        assertEquals("minecraft:flat", level.get("worldType").getAsString());

        TestClient.send("createWorld", "{\"name\":\"My World\",\"mode\":\"creative\",\"difficulty\":\"peaceful\"}");
        mc.m_91152_(MineUiScreen.getOrCreate());
        // A second world with the same name gets the suffix " (2)". With worldType left out, it
        // defaults to minecraft:normal.
        level = JsonParser.parseString(Files.readString(saves.resolve("My World (2)/level.json"))).getAsJsonObject();
        assertEquals("creative", level.get("gameType").getAsString());
        assertEquals("peaceful", level.get("difficulty").getAsString());
        assertEquals("minecraft:normal", level.get("worldType").getAsString());
        assertEquals(List.of("My World", "My World (2)"), mc.m_231466_().opened);

        JsonArray worlds = JsonParser.parseString(TestClient.ask("getWorlds")).getAsJsonObject().getAsJsonArray("worlds");
        assertEquals(2, worlds.size());
        // Index 1 holds the world created first, named My World.
        JsonObject hardcore = worlds.get(1).getAsJsonObject();
        assertEquals("My World", hardcore.get("id").getAsString());
        assertEquals("hardcore", hardcore.get("mode").getAsString());
        assertTrue(hardcore.get("cheats").getAsBoolean());
        assertTrue(hardcore.get("lastPlayedFormatted").getAsString().matches("\\d\\d\\.\\d\\d\\.\\d{4}, \\d\\d:\\d\\d"));

        TestClient.send("loadWorld", "{\"id\":\"My World\"}");
        assertEquals("My World", mc.m_231466_().opened.get(2));
        // An empty id opens the world list screen instead of loading a world.
        TestClient.send("loadWorld", "{\"id\":\"\"}");
        assertInstanceOf(SelectWorldScreen.class, mc.f_91080_);
        mc.m_91152_(MineUiScreen.getOrCreate());
        TestClient.send("loadWorld", "{\"id\":\"No Such World\"}");
        // An unknown id also opens the world list, over the menu, and loads nothing, so the opened
        // count stays 3.
        assertInstanceOf(MineUiScreen.class, assertInstanceOf(SelectWorldScreen.class, mc.f_91080_).lastScreen);
        assertEquals(3, mc.m_231466_().opened.size());

        mc.m_91152_(MineUiScreen.getOrCreate());
        TestClient.send("deleteWorld", "{\"id\":\"My World (2)\"}");
        // Deleting a world removes its whole folder.
        assertFalse(Files.exists(saves.resolve("My World (2)")));
        // listWorlds, sent through the envelope, answers with the same worlds array, now holding
        // one world.
        worlds = TestClient.send("listWorlds", "{}").getAsJsonArray("worlds");
        assertEquals(1, worlds.size());

        // singleplayer opens the world list with the menu as its parent.
        TestClient.send("singleplayer", "{}");
        assertInstanceOf(MineUiScreen.class, assertInstanceOf(SelectWorldScreen.class, mc.f_91080_).lastScreen);
    }
}
