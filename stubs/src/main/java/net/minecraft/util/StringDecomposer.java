// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

public class StringDecomposer {
    /** Feeds the characters of text to the sink, applying '\u00a7' codes to the style instead of emitting them ('\u00a7r' goes back to the given style). */
    public static boolean iterateFormatted(String text, Style base, FormattedCharSink sink) {
        Style style = base;
        for (int i = 0; i < text.length(); ) {
            char c = text.charAt(i);
            if (c == ChatFormatting.PREFIX_CODE) {
                if (i + 1 >= text.length()) break;
                ChatFormatting f = ChatFormatting.getByCode(text.charAt(i + 1));
                if (f != null) style = f == ChatFormatting.RESET ? base : style.applyLegacyFormat(f);
                i += 2;
                continue;
            }
            int cp = text.codePointAt(i);
            if (!sink.accept(i, style, cp)) return false;
            i += Character.charCount(cp);
        }
        return true;
    }
}
