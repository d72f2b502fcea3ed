// Stand-in for GeckoLib's SingletonGeoAnimatable: one animatable (such as an item) shared by many instances.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

import java.util.HashSet;
import java.util.Set;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    Set<GeoAnimatable> SYNCED = new HashSet<>();

    /** Registers the animatable for server-triggered animations; the stand-in keeps the set. */
    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED.add(animatable);
    }

    default boolean isPerspectiveAware() {
        return false;
    }
}
