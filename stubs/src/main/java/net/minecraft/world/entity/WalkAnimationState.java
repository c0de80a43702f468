// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/** Limb swing of a walking entity: a speed eased toward the movement and a running position. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void update(float targetSpeed, float factor) {
        speedOld = speed;
        speed += (targetSpeed - speed) * factor;
        position += speed;
    }

    public float speed(float partialTick) {
        return Mth.lerp(partialTick, speedOld, speed);
    }

    public float position(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }
}
