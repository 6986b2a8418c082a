// Stand-in for Minecraft's MultiBufferSource (1.21.1): hands out vertex consumers per render type; BufferSource records the vertices' positions.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        /** Each recorded vertex: x, y, z (transformed). */
        public final Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();
        public final List<RenderType> endedBatches = new ArrayList<>();

        public BufferSource() {}

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return new Recorder(vertices.computeIfAbsent(renderType, type -> new ArrayList<>()));
        }

        /**
         * Records the render type where the real endBatch draws and clears the buffered vertices.
         */
        public void endBatch(RenderType renderType) { endedBatches.add(renderType); }

        public void clear() {
            vertices.clear();
            endedBatches.clear();
        }

        private record Recorder(List<float[]> out) implements VertexConsumer {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                // Only positions are kept; colour, UV, overlay, light and normal calls are
                // dropped.
                out.add(new float[] {x, y, z});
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
