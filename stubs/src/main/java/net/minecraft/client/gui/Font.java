// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

/** Fixed-width text metrics: every visible character is 6 px wide ('\u00a7' codes take no room), lines are 9 px high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    private final StringSplitter splitter = new StringSplitter();

    public int width(String text) { return CHAR_WIDTH * count(sink -> StringDecomposer.iterateFormatted(text, Style.EMPTY, sink)); }

    public int width(FormattedText text) { return width(chars(text)); }

    public int width(FormattedCharSequence text) { return CHAR_WIDTH * count(text); }

    private static int count(FormattedCharSequence text) {
        int[] n = {0};
        text.accept((pos, style, cp) -> { n[0]++; return true; });
        return n[0];
    }

    /** The characters of a styled text with their resolved styles ('\u00a7' codes applied). */
    private static FormattedCharSequence chars(FormattedText text) {
        return sink -> text.visit((style, s) -> StringDecomposer.iterateFormatted(s, style, sink) ? Optional.empty() : Optional.of(Boolean.FALSE), Style.EMPTY).isEmpty();
    }

    /** Longest start of text that fits in width px. */
    public String plainSubstrByWidth(String text, int width) {
        int w = 0, i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) { i += 2; continue; }
            if (w + CHAR_WIDTH > width) break;
            w += CHAR_WIDTH;
            i++;
        }
        return text.substring(0, i);
    }

    /** Word-wraps text into lines of at most maxWidth px (breaking at the last space when possible, and at '\n'). */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<int[]> cps = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        chars(text).accept((pos, style, cp) -> { cps.add(new int[]{cp}); styles.add(style); return true; });
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < cps.size() || lines.isEmpty()) {
            int end = start, lastSpace = -1;
            while (end < cps.size() && end - start < max && cps.get(end)[0] != '\n') {
                if (cps.get(end)[0] == ' ') lastSpace = end;
                end++;
            }
            int next = end;
            if (end < cps.size() && (cps.get(end)[0] == '\n' || cps.get(end)[0] == ' ')) next = end + 1;
            else if (end < cps.size() && lastSpace > start) next = (end = lastSpace) + 1;
            lines.add(slice(cps, styles, start, end));
            start = next;
            if (start >= cps.size()) break;
        }
        return lines;
    }

    private static FormattedCharSequence slice(List<int[]> cps, List<Style> styles, int from, int to) {
        return sink -> {
            for (int i = from; i < to; i++) if (!sink.accept(i - from, styles.get(i), cps.get(i)[0])) return false;
            return true;
        };
    }

    public StringSplitter getSplitter() { return splitter; }
}
