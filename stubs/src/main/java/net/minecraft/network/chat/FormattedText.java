// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText.
package net.minecraft.network.chat;

/** Text that can be shown; getString() is its plain characters. */
public interface FormattedText {
    String getString();
}
