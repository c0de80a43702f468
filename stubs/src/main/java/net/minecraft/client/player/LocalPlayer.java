// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player this client controls: it moves itself from its input. */
public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    /** Reads the held keys into walking, sneaking and jumping, then moves (gravity and collision). */
    @Override
    public void aiStep() {
        input.tick(input.shiftKeyDown, 0.3F);
        setShiftKeyDown(input.shiftKeyDown);
        xxa = input.leftImpulse;
        zza = input.forwardImpulse;
        setJumping(input.jumping);
        super.aiStep();
    }

    @Override
    public boolean isShiftKeyDown() {
        return input.shiftKeyDown;
    }
}
