package ru.evdador.mineui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;

import org.cef.callback.CefQueryCallback;

/** Boots the stand-in client as the example does, and plays the page's side of the browser. */
final class TestClient {
    /**
     * A fixed UUID lets getPlayer's reply be compared exactly.
     */
    static final UUID PLAYER = UUID.fromString("00000000-0000-0000-0000-00000000abcd");

    private TestClient() {}

    /** The client's window and loading overlay over the reload, then the mods loaded through the stand-in loader. */
    static Minecraft boot(List<Runnable> reload, DisplayWindow early, String clientConfig) throws Exception {
        // A fresh directory for each boot, so servers, saves and config do not carry over between
        // tests.
        Path dir = Files.createTempDirectory("mineui");
        System.setProperty("forge.gameDir", dir.toString());
        if (clientConfig != null) {
            Files.createDirectories(dir.resolve("config"));
            // Written before the mods load, so the mod reads this config when it loads.
            Files.writeString(dir.resolve("config/mineui-client.toml"), clientConfig);
        }
        Minecraft mc = new Minecraft(new Window(1280, 720), new User("Tester", PLAYER), dir);
        // Loading starts before the mods load. The tests expect the mod to replace the overlay
        // that is already showing.
        mc.startLoading(reload, early);
        ModLoader.loadMods(Dist.CLIENT);
        return mc;
    }

    /** Boots, lets loading finish, runs MCEF's init and waits until the MineUI page has loaded. */
    static Minecraft started() throws Exception {
        Minecraft mc = boot(List.of(), new DisplayWindow(), null);
        assertTrue(mc.runUntil(() -> mc.m_91265_() == null, 10_000));
        MCEF.initialize();
        // A texture id other than zero is taken as the sign that the page has loaded.
        assertTrue(mc.runUntil(() -> browser() != null && browser().getRenderer().getTextureID() != 0, 10_000));
        return mc;
    }

    static MCEFBrowser browser() {
        List<MCEFBrowser> open = MCEF.browsers();
        // The newest browser is the last one in the list.
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    /** The page's window.cefQuery: answers the success text, or "failure: message". */
    static String ask(String request) {
        String[] answer = new String[1];
        // The callback must run before cefQuery returns, or the answer stays null. False from
        // cefQuery fails the test.
        assertTrue(browser().cefQuery(request, new CefQueryCallback() {
            @Override
            public void success(String response) {
                answer[0] = response;
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                answer[0] = "failure: " + errorMessage;
            }
        }));
        return answer[0];
    }

    /** tldBridge.send(action, payload) as the page sends it. */
    static JsonObject send(String action, String payload) {
        // The page's envelope: action, payload and a "t" field.
        return JsonParser.parseString(ask("{\"action\":\"" + action + "\",\"payload\":" + payload + ",\"t\":1}")).getAsJsonObject();
    }
}
