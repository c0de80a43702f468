// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Opens at the given GUI size: drops the old widgets and builds new ones. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    public void tick() {
    }

    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        renderBackground(gui, mouseX, mouseY, partialTick);
        for (Button b : widgets) b.render(gui, mouseX, mouseY, partialTick);
    }

    /** Darkens the world behind the screen. */
    public void renderBackground(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // This is one counted gradient, while Minecraft also blurs the world behind the screen.
        gui.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** The first widget under the point takes the click. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button b : widgets) {
            if (b.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    /** Escape closes the screen. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes the screen here, while Minecraft's Screen closes only when
        // shouldCloseOnEsc() is true.
        if (keyCode == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    /** Called when another screen (or none) replaces this one. */
    public void removed() {
    }

    public boolean isPauseScreen() { return true; }
}
