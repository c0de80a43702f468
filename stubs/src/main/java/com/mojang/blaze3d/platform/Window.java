// Stand-in for Mojang's com.mojang.blaze3d.platform.Window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiWidth;
    private final int guiHeight;

    /**
     * A fixed size; the game's scales with its framebuffer.
     */
    public Window(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int getGuiScaledWidth() { return guiWidth; }

    public int getGuiScaledHeight() { return guiHeight; }
}
