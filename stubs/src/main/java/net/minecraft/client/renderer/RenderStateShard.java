// Stand-in for Minecraft's RenderStateShard (1.21.1): named pieces of render state; nothing is set up, they are only described.
package net.minecraft.client.renderer;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    public static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER = new ShaderStateShard("rendertype_entity_translucent_emissive");
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency");
    public static final DepthTestStateShard NO_DEPTH_TEST = new DepthTestStateShard("no_depth_test");
    public static final CullStateShard NO_CULL = new CullStateShard("no_cull");
    public static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard("color_write");
    public static final OverlayStateShard OVERLAY = new OverlayStateShard("overlay");
    public static final LightmapStateShard LIGHTMAP = new LightmapStateShard("lightmap");
    protected final String name;

    /**
     * Holds only a name, while real shards carry setup and clear actions that change GL state.
     */
    protected RenderStateShard(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String name) { super(name); }
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Blur and mipmap are ignored, while the real shard applies them when it binds the
            // texture.
            super("texture[" + texture + "]");
            this.texture = texture;
        }

        public Optional<ResourceLocation> cutoutTexture() { return Optional.of(texture); }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) { super(name); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name) { super(name); }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(String name) { super(name); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(String name) { super(name); }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(String name) { super(name); }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(String name) { super(name); }
    }
}
