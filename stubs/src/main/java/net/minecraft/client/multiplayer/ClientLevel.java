// Stand-in for Minecraft's ClientLevel: the client's copy of the level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class ClientLevel extends Level {
    private final List<LocalPlayer> players = new ArrayList<>();

    @Override
    public boolean m_5776_() {
        return true;
    }

    @Override
    public List<LocalPlayer> m_6907_() {
        return players;
    }
}
