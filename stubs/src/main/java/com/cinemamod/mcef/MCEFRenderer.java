// Stand-in for MCEF's MCEFRenderer: the texture a browser paints into (id 0 until the first paint).
package com.cinemamod.mcef;

public class MCEFRenderer {
    private volatile int textureId;

    public int getTextureID() {
        return textureId;
    }

    void paint(int textureId) {
        this.textureId = textureId;
    }
}
