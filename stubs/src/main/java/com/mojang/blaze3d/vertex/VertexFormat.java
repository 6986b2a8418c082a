// Stand-in for Minecraft's VertexFormat (1.21.1): the names of a vertex's elements, and the primitive modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final List<String> elementNames;

    public VertexFormat(String... elementNames) { this.elementNames = List.of(elementNames); }

    public List<String> getElementAttributeNames() { return elementNames; }

    @Override
    public String toString() { return "VertexFormat" + elementNames; }

    public enum Mode {
        LINES(2), LINE_STRIP(2), DEBUG_LINES(2), DEBUG_LINE_STRIP(2), TRIANGLES(3), TRIANGLE_STRIP(3), TRIANGLE_FAN(3), QUADS(4);

        public final int primitiveLength;

        Mode(int primitiveLength) { this.primitiveLength = primitiveLength; }
    }
}
