// Stand-in for Minecraft's User: the signed-in player's name and id.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class User {
    private final GameProfile profile;

    public User(String name, UUID uuid) {
        this.profile = new GameProfile(uuid, name);
    }

    public GameProfile m_92548_() {
        return profile;
    }
}
