// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * A translation key with arguments. The pattern comes from Component.LANGUAGE, else the fallback,
 * else the key itself is shown; %s and %n$s take the arguments (components keep their style).
 */
public class TranslatableContents implements ComponentContents {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> out, Style s) {
        String pattern = Component.LANGUAGE.get(key);
        if (pattern == null) pattern = fallback;
        if (pattern == null) return out.accept(s, key);
        Matcher m = ARG.matcher(pattern);
        int pos = 0, next = 0;
        Optional<T> r = Optional.empty();
        while (r.isEmpty() && m.find()) {
            if (m.start() > pos) r = out.accept(s, pattern.substring(pos, m.start()));
            pos = m.end();
            if (r.isPresent()) break;
            if (m.group(2).equals("%")) { r = out.accept(s, "%"); continue; }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object a = i >= 0 && i < args.length ? args[i] : "";
            r = a instanceof Component c ? c.visit(out, s) : out.accept(s, String.valueOf(a));
        }
        return r.isEmpty() && pos < pattern.length() ? out.accept(s, pattern.substring(pos)) : r;
    }
}
