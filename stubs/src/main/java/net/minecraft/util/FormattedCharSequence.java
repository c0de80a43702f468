// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence.
package net.minecraft.util;

/** A line of display text; text() gives its plain characters back. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
