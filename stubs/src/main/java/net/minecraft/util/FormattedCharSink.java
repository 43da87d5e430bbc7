// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** Receives one character; returning false stops the iteration. */
    boolean accept(int position, Style style, int codePoint);
}
