package org.pritatra.untitled.mixin;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.pritatra.untitled.client.PoseAnimator;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Blends the mod's poses over every humanoid model once its own set-up is done. */
@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin {

    /**
     * At TAIL the vanilla pose is already set, so the mod's poses are applied over it and win.
     */
    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void untitled$pose(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                               float netHeadYaw, float headPitch, CallbackInfo ci) {
        // At run time this is the HumanoidModel itself; the cast through Object gets past the
        // compiler.
        HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        PoseAnimator.apply(model, entity, ageInTicks);
        // The model's own set-up ends by copying the head onto the hat; the poses moved the head since.
        model.hat.copyFrom(model.head);
    }
}
