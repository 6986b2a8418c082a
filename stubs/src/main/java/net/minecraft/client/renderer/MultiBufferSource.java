// Stand-in for Minecraft's MultiBufferSource (1.21.1): hands out vertex consumers per render type; BufferSource records the vertices.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        // Layout of each recorded vertex: x, y, z (transformed), red, green, blue, alpha, u, v, overlay, light, normal x, y, z.
        public static final int X = 0, RED = 3, U = 7, OVERLAY = 9, LIGHT = 10, NORMAL_X = 11, SIZE = 14;
        public final Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();
        public final List<RenderType> endedBatches = new ArrayList<>();

        public BufferSource() {}

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return new Recorder(vertices.computeIfAbsent(renderType, type -> new ArrayList<>()));
        }

        public void endBatch(RenderType renderType) { endedBatches.add(renderType); }

        public void endBatch() { endedBatches.addAll(vertices.keySet()); }

        public void clear() {
            vertices.clear();
            endedBatches.clear();
        }

        private static final class Recorder implements VertexConsumer {
            private final List<float[]> out;
            private float[] current;

            Recorder(List<float[]> out) { this.out = out; }

            private float[] current() {
                if (current == null) throw new IllegalStateException("Not building a vertex");
                return current;
            }

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                current = new float[SIZE];
                current[X] = x;
                current[X + 1] = y;
                current[X + 2] = z;
                out.add(current);
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                float[] v = current();
                v[RED] = red;
                v[RED + 1] = green;
                v[RED + 2] = blue;
                v[RED + 3] = alpha;
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                current()[U] = u;
                current[U + 1] = v;
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int overlay) { current()[OVERLAY] = overlay; return this; }

            @Override
            public VertexConsumer setLight(int light) { current()[LIGHT] = light; return this; }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                float[] v = current();
                v[NORMAL_X] = x;
                v[NORMAL_X + 1] = y;
                v[NORMAL_X + 2] = z;
                return this;
            }
        }
    }
}
