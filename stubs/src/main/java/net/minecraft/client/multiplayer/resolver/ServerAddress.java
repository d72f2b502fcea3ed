// Stand-in for Minecraft's ServerAddress: host and port parsed from "host[:port]" (port 25565 by default).
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    public static ServerAddress m_171864_(String address) {
        String text = address.trim();
        int colon = text.lastIndexOf(':');
        // This stub keeps a bracketed IPv6 address whole as the host, while Minecraft parses its
        // port.
        if (colon > 0 && text.indexOf(':') == colon) {
            try {
                return new ServerAddress(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1)));
            } catch (NumberFormatException ignored) {
            }
        }
        return new ServerAddress(text, 25565);
    }
}
