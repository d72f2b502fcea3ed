// Stand-in for Forge's early-display ColourScheme: the background and foreground colours of the early loading window.
package net.minecraftforge.fml.earlydisplay;

public record ColourScheme(int background, int foreground) {
    public static final ColourScheme RED = new ColourScheme(0xFFB0242C, 0xFFFFFFFF);
    public static final ColourScheme BLACK = new ColourScheme(0xFF000000, 0xFFFFFFFF);
}
