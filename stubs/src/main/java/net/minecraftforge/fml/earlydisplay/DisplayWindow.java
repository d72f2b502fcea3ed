// Stand-in for Forge's DisplayWindow: the early loading window (here only what 002_mineui calls: close).
package net.minecraftforge.fml.earlydisplay;

public class DisplayWindow {
    private volatile boolean closed;

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
