// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network.chat;

import java.util.Optional;

/** What a component shows by itself (literal text or a translation), before its siblings. */
public interface ComponentContents {
    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> out, Style style);
}
