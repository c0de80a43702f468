/*
 * Defines three render types for untextured, coloured quads: additive glow, translucent fill and
 * opaque geometry. All share the position-colour format, the lightning shader, a 1536-byte initial
 * buffer and no face culling, so quads show from both sides. They differ only in write mask,
 * blending and sorting on upload, which GLOW and TRANSLUCENT enable and SOLID does not. Callers
 * get them through MultiBufferSource.getBuffer and must emit four position-and-colour vertices per
 * quad.
 */
package org.pritatra.untitled.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;

/**
 * Subclassing RenderType gives access to its protected create factory and state shards used below.
 */
public abstract class ModRenderTypes extends RenderType {

    /**
     * The constructor is private and only forwards to super, so the class is never instantiated
     * and serves just as a holder for the static constants.
     */
    private ModRenderTypes(String pName, VertexFormat pFormat, VertexFormat.Mode pMode, int pBufferSize,
                           boolean pAffectsCrumbling, boolean pSortOnUpload,
                           Runnable pSetupState, Runnable pClearState) {
        super(pName, pFormat, pMode, pBufferSize, pAffectsCrumbling, pSortOnUpload, pSetupState, pClearState);
    }

    // Аддитивное свечение: цвета складываются друг с другом, глубина не пишется.
    public static final RenderType GLOW = create("untitled_glow",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS, 1536, false, true,
            CompositeState.builder()
                    .setShaderState(RENDERTYPE_LIGHTNING_SHADER)
                    .setWriteMaskState(COLOR_WRITE)
                    .setTransparencyState(LIGHTNING_TRANSPARENCY)
                    .setCullState(NO_CULL)
                    .createCompositeState(false));

    // Полупрозрачная заливка без записи глубины.
    public static final RenderType TRANSLUCENT = create("untitled_translucent",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS, 1536, false, true,
            CompositeState.builder()
                    .setShaderState(RENDERTYPE_LIGHTNING_SHADER)
                    .setWriteMaskState(COLOR_WRITE)
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .setCullState(NO_CULL)
                    .createCompositeState(false));

    // Непрозрачная геометрия с записью цвета и глубины.
    public static final RenderType SOLID = create("untitled_solid",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS, 1536, false, false,
            CompositeState.builder()
                    .setShaderState(RENDERTYPE_LIGHTNING_SHADER)
                    .setWriteMaskState(COLOR_DEPTH_WRITE)
                    .setTransparencyState(NO_TRANSPARENCY)
                    .setCullState(NO_CULL)
                    .createCompositeState(false));
}
