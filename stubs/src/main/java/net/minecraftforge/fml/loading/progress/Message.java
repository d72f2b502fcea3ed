// Stand-in for Forge's startup Message: one line of loading text.
package net.minecraftforge.fml.loading.progress;

public class Message {
    private final String text;

    public Message(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
