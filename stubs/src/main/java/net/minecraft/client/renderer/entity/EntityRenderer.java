// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** Entities further than this (in blocks) from the camera are not drawn. */
    private static final double RANGE = 64.0;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** Close enough to the camera and inside the view. */
    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        double dx = entity.getX() - camX;
        double dy = entity.getY() - camY;
        double dz = entity.getZ() - camZ;
        if (dx * dx + dy * dy + dz * dz > RANGE * RANGE) return false;
        return frustum.isVisible(entity.getBoundingBox().inflate(0.5));
    }

    /** Draws nothing by itself. */
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int packedLight) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);
}
