// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

public interface Component extends Message, FormattedText {
    /** Host hook: translation key -> pattern (%s, %1$s); keys not in it show their fallback or the key. */
    Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** Copy of this component alone (same text/key and arguments), with no style and no siblings. */
    MutableComponent plainCopy();

    default MutableComponent copy() {
        MutableComponent c = plainCopy().setStyle(getStyle());
        for (Component s : getSiblings()) c.append(s.copy());
        return c;
    }

    /** Every character with its resolved style; '\u00a7' codes inside the text are applied and not emitted. */
    default FormattedCharSequence getVisualOrderText() {
        return sink -> visit((style, s) -> StringDecomposer.iterateFormatted(s, style, sink) ? Optional.empty() : Optional.of(Boolean.FALSE), Style.EMPTY).isEmpty();
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new TranslatableContents(key, null, new Object[0]));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new TranslatableContents(key, fallback, args));
    }
}
