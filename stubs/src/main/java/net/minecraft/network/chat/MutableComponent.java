// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/** Contents (literal text or translation) plus a style and child components shown after it. */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(ComponentContents contents) { this.contents = contents; }

    @Override public ComponentContents getContents() { return contents; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public MutableComponent plainCopy() { return new MutableComponent(contents); }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }
    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }
    public MutableComponent withStyle(ChatFormatting... f) { return setStyle(style.applyFormats(f)); }
    public MutableComponent withStyle(ChatFormatting f) { return setStyle(style.applyFormat(f)); }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> out, Style parent) {
        Style s = style.applyTo(parent);
        Optional<T> r = contents.visit(out, s);
        for (int i = 0; r.isEmpty() && i < siblings.size(); i++) r = siblings.get(i).visit(out, s);
        return r;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        visit((st, str) -> { sb.append(str); return Optional.empty(); }, Style.EMPTY);
        return sb.toString();
    }

    /**
     * Returns the plain text, unlike the game's MutableComponent, whose toString shows the
     * contents, style and siblings.
     */
    @Override
    public String toString() { return getString(); }
}
