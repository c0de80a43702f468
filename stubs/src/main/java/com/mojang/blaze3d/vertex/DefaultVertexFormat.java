// Stand-in for Mojang's com.mojang.blaze3d.vertex.DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * Empty formats here, without the game's vertex elements.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
    public static final VertexFormat NEW_ENTITY = new VertexFormat();
}
