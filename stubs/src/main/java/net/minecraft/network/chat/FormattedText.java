// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network.chat;

import java.util.Optional;

/** Text made of styled pieces; visit hands each piece (with its resolved style) to a consumer until it returns a value. */
public interface FormattedText {
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent);

    String getString();

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String content);
    }
}
