// Stand-in for Forge's Event: the base of every posted event, with cancellation.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() { return true; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) { this.canceled = cancel; }
}
