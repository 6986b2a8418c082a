// Stand-in for Minecraft's RenderType (1.21.1): a named vertex format, mode and state; drawing is recorded by MultiBufferSource.BufferSource.
package net.minecraft.client.renderer;

import java.util.Optional;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;
    private final CompositeState state;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        super(name);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
        this.state = state;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public VertexFormat format() { return format; }
    public VertexFormat.Mode mode() { return mode; }
    public int bufferSize() { return bufferSize; }
    public boolean affectsCrumbling() { return affectsCrumbling; }
    public boolean sortOnUpload() { return sortOnUpload; }
    public CompositeState state() { return state; }
    public Optional<ResourceLocation> texture() { return state.textureState.cutoutTexture(); }

    @Override
    public String toString() { return "RenderType[" + name + ":" + state + "]"; }

    public static final class CompositeState {
        public final EmptyTextureStateShard textureState;
        public final ShaderStateShard shaderState;
        public final TransparencyStateShard transparencyState;
        public final DepthTestStateShard depthTestState;
        public final CullStateShard cullState;
        public final LightmapStateShard lightmapState;
        public final OverlayStateShard overlayState;
        public final WriteMaskStateShard writeMaskState;
        public final boolean outline;

        private CompositeState(CompositeStateBuilder b, boolean outline) {
            this.textureState = b.textureState;
            this.shaderState = b.shaderState;
            this.transparencyState = b.transparencyState;
            this.depthTestState = b.depthTestState;
            this.cullState = b.cullState;
            this.lightmapState = b.lightmapState;
            this.overlayState = b.overlayState;
            this.writeMaskState = b.writeMaskState;
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        @Override
        public String toString() {
            return "CompositeState[" + textureState + ", " + shaderState + ", " + transparencyState + ", " + depthTestState + ", " + cullState
                    + ", " + lightmapState + ", " + overlayState + ", " + writeMaskState + ", outline=" + outline + "]";
        }

        public static final class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = RenderStateShard.NO_TEXTURE;
            private ShaderStateShard shaderState = RenderStateShard.NO_SHADER;
            private TransparencyStateShard transparencyState = RenderStateShard.NO_TRANSPARENCY;
            private DepthTestStateShard depthTestState = RenderStateShard.LEQUAL_DEPTH_TEST;
            private CullStateShard cullState = RenderStateShard.CULL;
            private LightmapStateShard lightmapState = RenderStateShard.NO_LIGHTMAP;
            private OverlayStateShard overlayState = RenderStateShard.NO_OVERLAY;
            private WriteMaskStateShard writeMaskState = RenderStateShard.COLOR_DEPTH_WRITE;

            CompositeStateBuilder() {}

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard state) { this.textureState = state; return this; }
            public CompositeStateBuilder setShaderState(ShaderStateShard state) { this.shaderState = state; return this; }
            public CompositeStateBuilder setTransparencyState(TransparencyStateShard state) { this.transparencyState = state; return this; }
            public CompositeStateBuilder setDepthTestState(DepthTestStateShard state) { this.depthTestState = state; return this; }
            public CompositeStateBuilder setCullState(CullStateShard state) { this.cullState = state; return this; }
            public CompositeStateBuilder setLightmapState(LightmapStateShard state) { this.lightmapState = state; return this; }
            public CompositeStateBuilder setOverlayState(OverlayStateShard state) { this.overlayState = state; return this; }
            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard state) { this.writeMaskState = state; return this; }

            public CompositeState createCompositeState(boolean outline) { return new CompositeState(this, outline); }
        }
    }
}
