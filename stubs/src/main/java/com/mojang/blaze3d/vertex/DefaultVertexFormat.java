// Stand-in for Minecraft's DefaultVertexFormat (1.21.1): the entity vertex format.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat NEW_ENTITY = new VertexFormat();
}
