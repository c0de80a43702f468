// Stand-in for Minecraft's net.minecraft.client.DeltaTracker.
package net.minecraft.client;

public class DeltaTracker {
    private float partialTick;
    private boolean frozen;

    public DeltaTracker(float partialTick) {
        this.partialTick = partialTick;
    }

    /** Partial tick of the frame; 1 while the game is frozen and the caller follows the freeze. */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return frozen && !runsNormally ? 1.0F : partialTick;
    }

    public void setPartialTick(float partialTick) { this.partialTick = partialTick; }

    public void setFrozen(boolean frozen) { this.frozen = frozen; }
}
