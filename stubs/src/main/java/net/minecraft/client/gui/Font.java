// Stand-in for Minecraft's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 px wide, lines are 9 px apart. */
public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Every code point is 6 px wide here, while Minecraft's font measures each glyph's own width.
     */
    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** Wraps the text on spaces (and line breaks) into lines no wider than maxWidth. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                if (word.isEmpty()) continue;
                String joined = line.length() == 0 ? word : line + " " + word;
                if (width(joined) <= maxWidth) {
                    line.setLength(0);
                    line.append(joined);
                    continue;
                }
                if (line.length() > 0) lines.add(seq(line.toString()));
                line.setLength(0);
                // A word wider than the line is cut into pieces that fit.
                while (width(word) > maxWidth && word.length() > 1) {
                    int fit = Math.max(1, maxWidth / CHAR_WIDTH);
                    lines.add(seq(word.substring(0, fit)));
                    word = word.substring(fit);
                }
                line.append(word);
            }
            if (line.length() > 0) lines.add(seq(line.toString()));
        }
        return lines;
    }

    /**
     * The line keeps plain text only and loses the style that Minecraft's sequences carry.
     */
    private static FormattedCharSequence seq(String s) {
        return () -> s;
    }
}
