// Stand-in for GeckoLib's RawAnimation: animation names to play in order, each once or looping.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality here is identity; GeckoLib's RawAnimation compares its stages.
 */
public class RawAnimation {
    public record Stage(String animationName, boolean loop) {}

    private final List<Stage> stages = new ArrayList<>();

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, true));
        return this;
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, false));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }
}
