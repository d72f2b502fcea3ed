// Stand-in for Minecraft's ItemCooldowns: items a player cannot use again until a game time.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Player player;
    private final Map<Item, Long> until = new HashMap<>();

    public ItemCooldowns(Player player) {
        this.player = player;
    }

    public boolean m_41519_(Item item) {
        // Uses level game time, not Minecraft's own tick count.
        return until.getOrDefault(item, Long.MIN_VALUE) > player.m_9236_().m_46467_();
    }

    public void m_41524_(Item item, int ticks) {
        until.put(item, player.m_9236_().m_46467_() + ticks);
    }
}
