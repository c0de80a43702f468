// Stand-in for Minecraft's net.minecraft.client.gui.LayeredDraw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) {
        layers.add(layer);
        return this;
    }

    /** Draws every layer in order, each in its own pose. */
    public void render(GuiGraphics gui, DeltaTracker delta) {
        for (Layer layer : layers) {
            gui.pose().pushPose();
            layer.render(gui, delta);
            gui.pose().popPose();
        }
    }

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics gui, DeltaTracker delta);
    }
}
