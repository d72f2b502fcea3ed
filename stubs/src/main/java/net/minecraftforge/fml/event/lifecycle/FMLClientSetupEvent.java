// Stand-in for Forge's FMLClientSetupEvent: the client setup stage on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
