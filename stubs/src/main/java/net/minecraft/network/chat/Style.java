// Stand-in for Minecraft's net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** How text is drawn; this stand-in keeps its colour. */
public class Style {
    public static final Style EMPTY = new Style(null);

    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    /** The colour, or null for the default. */
    public TextColor getColor() {
        return color;
    }

    public boolean isEmpty() {
        return color == null;
    }

    public Style withColor(TextColor color) {
        return new Style(color);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(TextColor.fromLegacyFormat(format));
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    /** A colour format sets the colour; RESET clears the style. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        return format.isColor() ? withColor(format) : this;
    }

    @Override
    public String toString() {
        return "Style{color=" + color + "}";
    }
}
