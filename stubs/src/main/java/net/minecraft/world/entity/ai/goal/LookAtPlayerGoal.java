// Stand-in for Minecraft's LookAtPlayerGoal: a mob looks at nearby entities of a class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public final Class<? extends LivingEntity> lookAtType;
    public final float lookDistance;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        // The mob is ignored here, unlike Minecraft, which keeps it.
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
    }
}
