// Stand-in for Minecraft's net.minecraft.client.DeltaTracker.
package net.minecraft.client;

public class DeltaTracker {
    private float partialTick;

    public DeltaTracker(float partialTick) {
        this.partialTick = partialTick;
    }

    /** The partial tick of the frame being drawn. */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
