// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Vector3f;

/** Records what is drawn: each string with its screen position, and counts of fills and blits. */
public class GuiGraphics {
    /** One drawn string at its screen position (after the pose). */
    public record DrawnString(String text, int x, int y, int color) {}

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnString> strings = new ArrayList<>();
    private int fills;
    private int blits;

    /**
     * The buffer source is ignored in this stub, while Minecraft's GuiGraphics draws through it.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.minecraft = minecraft;
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }

    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }

    public PoseStack pose() { return pose; }

    /**
     * In this stub a fill is only counted and nothing is drawn, unlike Minecraft, which fills the
     * rectangle.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills++;
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
        fills++;
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * A blit is counted but never drawn here, unlike Minecraft, which draws the texture region.
     */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blits++;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        Vector3f at = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        strings.add(new DrawnString(text, Math.round(at.x), Math.round(at.y), color));
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    /** A tooltip box beside the mouse with one string per line. */
    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        // The box stays at this fixed offset from the mouse and is not moved to keep it on screen,
        // unlike Minecraft's tooltip positioner.
        int x = mouseX + 12;
        int y = mouseY - 12;
        int width = 0;
        for (FormattedCharSequence line : lines) width = Math.max(width, font.width(line.text()));
        fill(x - 3, y - 3, x + width + 3, y + lines.size() * 10 + 1, 0xF0100010);
        for (FormattedCharSequence line : lines) {
            drawString(font, line, x, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }

    /** Strings drawn so far, in order. */
    public List<DrawnString> strings() { return strings; }

    public int fills() { return fills; }

    public int blits() { return blits; }
}
