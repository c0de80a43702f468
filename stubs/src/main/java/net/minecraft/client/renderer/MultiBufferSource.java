// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Hands out one consumer per render type, each counting the vertices it is given. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Counter> open = new LinkedHashMap<>();
        private final Map<String, Integer> counts = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return open.computeIfAbsent(type, t -> new Counter());
        }

        /** Draws (here: totals) the batch of one render type. */
        public void endBatch(RenderType type) {
            Counter c = open.remove(type);
            if (c != null && c.vertices > 0) counts.merge(type.toString(), c.vertices, Integer::sum);
        }

        public void endBatch() {
            for (RenderType type : open.keySet().toArray(new RenderType[0])) endBatch(type);
        }

        /** Vertices drawn per render type name since the last call; ends open batches first. */
        public Map<String, Integer> takeVertexCounts() {
            endBatch();
            Map<String, Integer> out = new LinkedHashMap<>(counts);
            counts.clear();
            return out;
        }

        private static final class Counter implements VertexConsumer {
            private int vertices;

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }

            @Override
            public VertexConsumer setUv(float u, float v) { return this; }

            @Override
            public VertexConsumer setOverlay(int overlay) { return this; }

            @Override
            public VertexConsumer setLight(int light) { return this; }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) { return this; }
        }
    }
}
