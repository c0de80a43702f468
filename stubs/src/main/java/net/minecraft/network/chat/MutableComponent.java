// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** Colours are not shown by the stand-in. */
    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    /**
     * The colour is ignored here too, while Minecraft sets it on the component's style.
     */
    public MutableComponent withColor(int rgb) {
        return this;
    }

    /** The text with translations applied. */
    @Override
    public String getString() {
        return literal != null ? literal : translate();
    }

    private String translate() {
        String text = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(text);
        int end = 0;
        int next = 0;
        while (m.find()) {
            out.append(text, end, m.start());
            end = m.end();
            String conversion = m.group(2);
            if (conversion.equals("%") && m.group(1) == null) {
                out.append('%');
            } else if (conversion.equals("s")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A bad index leaves the whole text unformatted, as the game does.
                if (index < 0 || index >= args.length) return text;
                Object arg = args[index];
                out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            } else {
                return text;
            }
        }
        return out.append(text.substring(end)).toString();
    }
}
