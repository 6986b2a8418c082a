// Stand-in for Minecraft's RenderStateShard (1.21.1): named pieces of render state; nothing is set up, they are only described.
package net.minecraft.client.renderer;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String name;

    public static final ShaderStateShard NO_SHADER = new ShaderStateShard("no_shader");
    public static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER = new ShaderStateShard("rendertype_entity_translucent_emissive");
    public static final EmptyTextureStateShard NO_TEXTURE = new EmptyTextureStateShard();
    public static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard("no_transparency");
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency");
    public static final DepthTestStateShard NO_DEPTH_TEST = new DepthTestStateShard("always", 519);
    public static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=", 515);
    public static final CullStateShard CULL = new CullStateShard(true);
    public static final CullStateShard NO_CULL = new CullStateShard(false);
    public static final WriteMaskStateShard COLOR_DEPTH_WRITE = new WriteMaskStateShard(true, true);
    public static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard(true, false);
    public static final OverlayStateShard OVERLAY = new OverlayStateShard(true);
    public static final OverlayStateShard NO_OVERLAY = new OverlayStateShard(false);
    public static final LightmapStateShard LIGHTMAP = new LightmapStateShard(true);
    public static final LightmapStateShard NO_LIGHTMAP = new LightmapStateShard(false);

    public RenderStateShard(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }

    public static class BooleanStateShard extends RenderStateShard {
        protected final boolean enabled;

        public BooleanStateShard(String name, boolean enabled) {
            super(name);
            this.enabled = enabled;
        }

        public boolean enabled() { return enabled; }

        @Override
        public String toString() { return name + "[" + enabled + "]"; }
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String name) { super(name); }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() { super("no_texture"); }

        protected EmptyTextureStateShard(String name) { super(name); }

        public Optional<ResourceLocation> cutoutTexture() { return Optional.empty(); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;
        protected final boolean blur;
        protected final boolean mipmap;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture");
            this.texture = texture;
            this.blur = blur;
            this.mipmap = mipmap;
        }

        @Override
        public Optional<ResourceLocation> cutoutTexture() { return Optional.of(texture); }

        @Override
        public String toString() { return name + "[" + texture + "(blur=" + blur + ", mipmap=" + mipmap + ")]"; }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) { super(name); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        private final int function;

        public DepthTestStateShard(String functionName, int function) {
            super("depth_test");
            this.function = function;
        }

        public int function() { return function; }

        @Override
        public String toString() { return name + "[" + function + "]"; }
    }

    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean cull) { super("cull", cull); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        private final boolean writeColor;
        private final boolean writeDepth;

        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask_state");
            this.writeColor = writeColor;
            this.writeDepth = writeDepth;
        }

        public boolean writeColor() { return writeColor; }

        public boolean writeDepth() { return writeDepth; }

        @Override
        public String toString() { return name + "[writeColor=" + writeColor + ", writeDepth=" + writeDepth + "]"; }
    }

    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay", overlay); }
    }

    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap", lightmap); }
    }
}
