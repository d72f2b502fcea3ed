// Stand-in for Minecraft's Bee: a bee that can be angry at a target for a time.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class Bee extends Mob {
    private int angerTime;
    private UUID angerTarget;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    public void m_7870_(int ticks) {
        angerTime = ticks;
    }

    public int m_6784_() {
        return angerTime;
    }

    public void m_6925_(UUID target) {
        angerTarget = target;
    }

    public UUID m_6120_() {
        return angerTarget;
    }
}
