// Stand-in for Minecraft's net.minecraft.client.player.Input.
package net.minecraft.client.player;

/** The held movement keys and the impulses made from them. */
public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;

    /** Turns the held keys into impulses, slowed while sneaking. */
    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {
        forwardImpulse = up == down ? 0.0F : up ? 1.0F : -1.0F;
        leftImpulse = left == right ? 0.0F : left ? 1.0F : -1.0F;
        if (isSneaking) {
            forwardImpulse *= sneakingSpeedMultiplier;
            leftImpulse *= sneakingSpeedMultiplier;
        }
    }
}
