// Stand-in for Forge's loading-progress Message: one line of text shown while the game loads.
package net.minecraftforge.fml.loading.progress;

public final class Message {
    private final String text;

    public Message(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
