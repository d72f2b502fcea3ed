// Stand-in for GeckoLib's AnimatableInstanceCache: an animatable's managers, one per instance id, made on first use.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

import java.util.HashMap;
import java.util.Map;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long id) {
        // Each id gets its own manager here; in GeckoLib only singleton animatables do.
        return (AnimatableManager<T>) managers.computeIfAbsent(id, i -> new AnimatableManager<>(animatable));
    }
}
