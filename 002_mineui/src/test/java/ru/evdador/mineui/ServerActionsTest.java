/*
 * Starts the client to the MineUI menu and sends page requests through TestClient, checking the
 * JSON answers, the servers.json file and the screen each action opens. Servers are added, updated
 * and listed, and joining and settings switch screens. Of the two URLs sent, only the https one is
 * opened. A second browser's query is refused, and quit ends the game only with confirmation.
 */
package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;

import org.cef.callback.CefQueryCallback;
import org.junit.jupiter.api.Test;

import ru.evdador.mineui.ui.MineUiScreen;

/** The player, the server list and joining, settings, URLs, quit and unknown requests through MineUiBridge, from the menu's page only. */
class ServerActionsTest {
    @Test
    void serversAndTheRest() throws Exception {
        Minecraft mc = TestClient.started();
        assertEquals("{\"name\":\"Tester\",\"uuid\":\"" + TestClient.PLAYER + "\"}", TestClient.ask("getPlayer"));

        // The padded address is stored trimmed, as the id checked below shows.
        JsonObject added = TestClient.send("addServer", "{\"name\":\"Home\",\"address\":\" play.example:25570 \"}");
        assertTrue(added.get("ok").getAsBoolean());
        // The freq value matches the first server's address, so that entry's name is updated
        // instead of a new entry being added; the list still holds two.
        TestClient.send("addServer", "{\"name\":\"Renamed\",\"freq\":\"play.example:25570\"}");
        // With no name given, the entry is listed under its address.
        TestClient.send("addServer", "{\"address\":\"other.example\"}");
        assertEquals("{\"ok\":false,\"error\":\"empty_address\"}", TestClient.ask("{\"action\":\"addServer\",\"payload\":{\"name\":\"x\"}}"));
        assertTrue(Files.readString(mc.gameDirectory().resolve("servers.json")).contains("Renamed"));
        JsonArray servers = JsonParser.parseString(TestClient.ask("getServers")).getAsJsonObject().getAsJsonArray("servers");
        assertEquals(2, servers.size());
        JsonObject first = servers.get(0).getAsJsonObject();
        assertEquals("Renamed", first.get("name").getAsString());
        // The id is built from server:, the list index and the address.
        assertEquals("server:0:play.example:25570", first.get("id").getAsString());
        assertEquals("ожидание", first.get("status").getAsString());
        assertEquals("other.example", servers.get(1).getAsJsonObject().get("name").getAsString());

        MineUiScreen menu = assertInstanceOf(MineUiScreen.class, mc.f_91080_);
        // An address that is blank after trimming leaves the screen unchanged.
        TestClient.send("joinLan", "{\"address\":\"  \"}");
        assertSame(menu, mc.f_91080_, "an empty address is ignored");
        TestClient.send("joinServer", "{\"address\":\"play.example:25570\",\"name\":\"Home\"}");
        ConnectScreen connect = assertInstanceOf(ConnectScreen.class, mc.f_91080_);
        // The joinServer address is split at the colon into host and port.
        assertEquals("play.example", connect.address.host());
        assertEquals(25570, connect.address.port());
        assertEquals("Home", connect.server.f_105362_);

        // The connect screen replaced the menu, so the menu is reopened before settings.
        mc.m_91152_(MineUiScreen.getOrCreate());
        Screen menuAgain = mc.f_91080_;
        TestClient.send("settings", "{}");
        // Settings open over the menu, which stays as the OptionsScreen's parent.
        assertSame(menuAgain, assertInstanceOf(OptionsScreen.class, mc.f_91080_).lastScreen);
        assertFalse(TestClient.browser().isClosed(), "the parked menu keeps its browser");

        TestClient.send("openUrl", "{\"url\":\"https://www.minecraft.net/\"}");
        TestClient.send("openUrl", "{\"url\":\"file:///etc/passwd\"}");
        // Only the https URL reaches the platform opener; the file URL is never opened.
        assertEquals(List.of(URI.create("https://www.minecraft.net/")), Util.m_137581_().opened);

        // A page in another browser of the shared client runs no menu action.
        MCEFBrowser other = MCEF.createBrowser("https://page.example/", true);
        // cefQuery answers false, so this browser's confirmed quit is not handled here and the
        // game keeps running.
        assertFalse(other.cefQuery("{\"action\":\"quit\",\"payload\":{\"confirm\":true}}", new CefQueryCallback() {
            public void success(String response) {}

            public void failure(int errorCode, String errorMessage) {}
        }), "left to that page's own routers");
        other.close();
        TestClient.send("quit", "{}");
        // Without confirm set to true, quit leaves the game running.
        assertTrue(mc.isRunning());
        // A plain string that is not JSON is used as the action name and fails when the action is
        // unknown. The JSON envelope for the same unknown action answers ok and echoes the action.
        assertEquals("failure: Unknown request: dance", TestClient.ask("dance"));
        assertEquals("{\"ok\":true,\"action\":\"dance\"}", TestClient.send("dance", "{}").toString());
        TestClient.send("quit", "{\"confirm\":true}");
        assertFalse(mc.isRunning());
    }

}
