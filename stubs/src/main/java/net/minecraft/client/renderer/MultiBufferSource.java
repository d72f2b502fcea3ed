// Stand-in for Minecraft's MultiBufferSource: vertex buffers by render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps each render type's buffer, with the vertices drawn into it, until cleared (the client does so each frame). */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new VertexConsumer());
        }

        public void clear() {
            buffers.clear();
        }
    }
}
