// Stand-in for GeckoLib's DataTicket: a key for data handed to an animation handler.
package software.bernie.geckolib.core.object;

public record DataTicket<D>(String id, Class<? extends D> objectType) {
}
