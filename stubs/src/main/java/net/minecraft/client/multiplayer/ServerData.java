// Stand-in for Minecraft's ServerData: a server entry (name, address, LAN) and what its last ping told.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.status.ServerStatus;

public class ServerData {
    public String f_105362_;
    public String f_105363_;
    public Component f_105365_;
    public long f_105366_;
    public boolean f_105369_;
    public ServerStatus.Players f_263840_;
    private final boolean lan;

    public ServerData(String name, String ip, boolean lan) {
        this.f_105362_ = name;
        this.f_105363_ = ip;
        this.lan = lan;
    }

    public boolean m_105389_() {
        return lan;
    }
}
