// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** A biped: head, body, two arms and two legs, in 1/16 block units with y pointing down. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head = new ModelPart(0, 0, 0, -4, -8, -4, 8, 8, 8);
    /** The skin's outer head layer, half a pixel larger than the head. */
    public final ModelPart hat = new ModelPart(0, 0, 0, -4.5F, -8.5F, -4.5F, 9, 9, 9);
    public final ModelPart body = new ModelPart(0, 0, 0, -4, 0, -2, 8, 12, 4);
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg = new ModelPart(-1.9F, 12, 0, -2, 0, -2, 4, 12, 4);
    public final ModelPart leftLeg = new ModelPart(1.9F, 12, 0, -2, 0, -2, 4, 12, 4);

    /** Arms three pixels wide when slim, four otherwise. */
    public HumanoidModel(boolean slimArms) {
        float w = slimArms ? 3 : 4;
        float y = slimArms ? 2.5F : 2;
        rightArm = new ModelPart(-5, y, 0, 1 - w, -2, -2, w, 12, 4);
        leftArm = new ModelPart(5, y, 0, -1, -2, -2, w, 12, 4);
    }

    protected List<ModelPart> parts() {
        return List.of(head, hat, body, rightArm, leftArm, rightLeg, leftLeg);
    }

    /** Head (and the hat with it) follows the look; arms and legs swing against each other with the walk. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        for (ModelPart p : parts()) p.resetPose();
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        float swing = Mth.cos(limbSwing * 0.65F) * limbSwingAmount;
        rightArm.xRot = swing;
        leftArm.xRot = -swing;
        rightLeg.xRot = -1.3F * swing;
        leftLeg.xRot = 1.3F * swing;
        hat.copyFrom(head);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        for (ModelPart p : parts()) p.render(pose, consumer, light, overlay, color);
    }
}
