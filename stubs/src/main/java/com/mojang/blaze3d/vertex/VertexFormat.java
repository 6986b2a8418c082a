// Stand-in for Minecraft's VertexFormat (1.21.1): a vertex format (only handed along), and the primitive mode the mod uses.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }
}
