// Stand-in for Minecraft's ServerList: the saved servers, kept as JSON in servers.json in the game directory.
package net.minecraft.client.multiplayer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.client.Minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ServerList {
    private final Path file;
    private final List<ServerData> servers = new ArrayList<>();
    private final List<ServerData> hidden = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        // Minecraft keeps this list in servers.dat as NBT; this stub uses JSON in servers.json.
        this.file = minecraft.gameDirectory().resolve("servers.json");
    }

    public void m_105431_() {
        servers.clear();
        if (!Files.isRegularFile(file)) return;
        try {
            JsonArray array = new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonArray.class);
            for (var e : array) {
                JsonObject o = e.getAsJsonObject();
                // Only name and ip are read, while Minecraft also keeps each icon and resource
                // pack choice.
                servers.add(new ServerData(o.get("name").getAsString(), o.get("ip").getAsString(), false));
            }
        } catch (IOException e) {
            // Minecraft logs a failed load and goes on; this stub throws.
            throw new UncheckedIOException(e);
        }
    }

    public void m_105442_() {
        JsonArray array = new JsonArray();
        for (ServerData s : servers) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s.f_105362_);
            o.addProperty("ip", s.f_105363_);
            array.add(o);
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, array.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ServerData m_105432_(int index) {
        return servers.get(index);
    }

    public ServerData m_233845_(String ip) {
        for (ServerData s : servers) if (s.f_105363_.equals(ip)) return s;
        for (ServerData s : hidden) if (s.f_105363_.equals(ip)) return s;
        return null;
    }

    /** Adds a server; a hidden one is kept for this session only and not saved. */
    public void m_233842_(ServerData server, boolean hide) {
        (hide ? hidden : servers).add(server);
    }

    public int m_105445_() {
        return servers.size();
    }
}
