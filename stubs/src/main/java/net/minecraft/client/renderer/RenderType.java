// Stand-in for Minecraft's RenderType (1.21.1): a named render state with its texture; drawing is recorded by MultiBufferSource.BufferSource.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private final CompositeState state;

    private RenderType(String name, CompositeState state) {
        super(name);
        this.state = state;
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Format, mode, buffer size and the crumbling and sort flags are ignored; only the name
        // and shards are kept.
        return new CompositeRenderType(name, state);
    }

    public Optional<ResourceLocation> texture() {
        return state.shards.stream().filter(TextureStateShard.class::isInstance).findFirst().flatMap(s -> ((TextureStateShard) s).cutoutTexture());
    }

    @Override
    public String toString() { return "RenderType[" + name + ":" + state.shards + "]"; }

    public static final class CompositeRenderType extends RenderType {
        private CompositeRenderType(String name, CompositeState state) { super(name, state); }
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) { this.shards = shards; }

        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private CompositeStateBuilder add(RenderStateShard shard) {
                // Each setter appends, so setting the same kind twice keeps both, where the real
                // builder keeps only the last.
                shards.add(shard);
                return this;
            }

            public CompositeStateBuilder setTextureState(TextureStateShard state) { return add(state); }
            public CompositeStateBuilder setShaderState(ShaderStateShard state) { return add(state); }
            public CompositeStateBuilder setTransparencyState(TransparencyStateShard state) { return add(state); }
            public CompositeStateBuilder setDepthTestState(DepthTestStateShard state) { return add(state); }
            public CompositeStateBuilder setCullState(CullStateShard state) { return add(state); }
            public CompositeStateBuilder setLightmapState(LightmapStateShard state) { return add(state); }
            public CompositeStateBuilder setOverlayState(OverlayStateShard state) { return add(state); }
            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard state) { return add(state); }

            /**
             * The outline flag is ignored.
             */
            public CompositeState createCompositeState(boolean outline) { return new CompositeState(shards); }
        }
    }
}
