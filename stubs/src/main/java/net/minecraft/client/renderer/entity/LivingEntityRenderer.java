// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** Draws the model turned with the body, then every layer in model space. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * The shadow radius argument is ignored here, while Minecraft's renderer stores it as the size
     * of the entity's shadow.
     */
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int packedLight) {
        pose.pushPose();
        float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headYaw = Mth.rotLerp(partialTick, entity.yRotO, entity.getYRot());
        float pitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        float age = entity.tickCount + partialTick;
        // Model space: turned with the body, y pointing down, origin 1.5 blocks up at the neck.
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - bodyYaw));
        pose.scale(-1.0F, -1.0F, 1.0F);
        pose.translate(0.0F, -1.501F, 0.0F);
        float limbSwing = entity.walkAnimation.position(partialTick);
        float limbAmount = Math.min(1.0F, entity.walkAnimation.speed(partialTick));
        model.setupAnim(entity, limbSwing, limbAmount, age, headYaw - bodyYaw, pitch);
        if (!entity.isInvisible()) {
            // The overlay is always NO_OVERLAY in this stub, so a hurt entity gets no red tint,
            // unlike Minecraft, which picks the overlay from the entity's hurt time.
            model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityTranslucent(getTextureLocation(entity))),
                    packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.render(pose, buffers, packedLight, entity, limbSwing, limbAmount, partialTick, age,
                    headYaw - bodyYaw, pitch);
        }
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }
}
