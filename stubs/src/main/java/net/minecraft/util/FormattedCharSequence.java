// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A line of display text; text() gives its plain characters back. */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    String text();

    static FormattedCharSequence forward(String text, Style style) {
        return () -> text;
    }
}
