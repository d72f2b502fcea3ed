// Stand-in for GeckoLib's AnimationController: runs its handler, which picks the animation to play.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        // Kept but never used in this stub; GeckoLib blends between animations over these ticks.
        this.transitionLength = transitionTickTime;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    /** Runs the handler with the state (the frame's data) and keeps the animation it set. */
    public PlayState process(AnimationState<T> state) {
        state.setController(this);
        return handler.handle(state);
    }
}
