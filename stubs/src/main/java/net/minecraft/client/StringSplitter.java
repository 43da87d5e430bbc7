// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.jetbrains.annotations.Nullable;

public class StringSplitter {
    /** Style of the character at x px into the text (6 px per character), or null past its end. */
    @Nullable
    public Style componentStyleAtWidth(FormattedCharSequence text, int x) {
        if (x < 0) return null;
        int target = x / Font.CHAR_WIDTH;
        int[] i = {0};
        Style[] found = {null};
        text.accept((pos, style, cp) -> {
            if (i[0]++ < target) return true;
            found[0] = style;
            return false;
        });
        return found[0];
    }
}
