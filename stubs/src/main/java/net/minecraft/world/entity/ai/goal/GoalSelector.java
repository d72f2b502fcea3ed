// Stand-in for Minecraft's GoalSelector: a mob's goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    public record WrappedGoal(int priority, Goal goal) {}

    public final List<WrappedGoal> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        // Only records goals; none are ever run here.
        goals.add(new WrappedGoal(priority, goal));
    }
}
