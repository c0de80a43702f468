// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText.
package net.minecraft.network.chat;

/** Text that can be shown; getString() is its plain characters. */
public interface FormattedText {
    FormattedText EMPTY = of("");

    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
