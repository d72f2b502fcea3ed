// Stand-in for GeckoLib's AnimationState: what a controller's handler is given, and where it sets the animation.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;

import java.util.HashMap;
import java.util.Map;

public class AnimationState<T> {
    private final T animatable;
    private final Map<DataTicket<?>, Object> data = new HashMap<>();
    private AnimationController<?> controller;

    public AnimationState(T animatable) {
        this.animatable = animatable;
    }

    public T getAnimatable() {
        return animatable;
    }

    void setController(AnimationController<?> controller) {
        this.controller = controller;
    }

    public <D> void setData(DataTicket<D> ticket, D value) {
        data.put(ticket, value);
    }

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) {
        return (D) data.get(ticket);
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
