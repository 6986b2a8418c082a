// Stand-in for Minecraft's RenderBuffers (1.21.1): holds the recording buffer source.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public RenderBuffers() {}

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
