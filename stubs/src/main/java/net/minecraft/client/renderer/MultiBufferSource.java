// Stand-in for Minecraft's MultiBufferSource: vertex buffers by render type.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
