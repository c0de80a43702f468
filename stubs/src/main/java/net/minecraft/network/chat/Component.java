// Stand-in for Minecraft's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

/** A piece of chat text: its own contents followed by its siblings. */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** %s (and %1$s) in the translated text are replaced by the arguments. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
