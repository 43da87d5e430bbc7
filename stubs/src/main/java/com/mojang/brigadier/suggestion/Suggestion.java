// Stand-in for the host (not the real game): only what the mods call.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;
import java.util.Objects;

public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range;
    private final String text;
    private final Message tooltip;

    public Suggestion(StringRange range, String text, Message tooltip) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
    }

    public StringRange getRange() { return range; }
    public String getText() { return text; }
    public Message getTooltip() { return tooltip; }

    // The input with this suggestion's range replaced by its text.
    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(Math.min(range.getEnd(), input.length()));
    }

    // Same suggestion widened to a larger range of the command.
    public Suggestion expand(String command, StringRange range) {
        if (range.equals(this.range)) return this;
        return new Suggestion(range, command.substring(range.getStart(), this.range.getStart()) + text
                + command.substring(this.range.getEnd(), range.getEnd()), tooltip);
    }

    @Override
    public int compareTo(Suggestion o) { return text.compareTo(o.text); }

    public int compareToIgnoreCase(Suggestion o) { return text.compareToIgnoreCase(o.text); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Suggestion)) return false;
        Suggestion s = (Suggestion) o;
        return range.equals(s.range) && text.equals(s.text) && Objects.equals(tooltip, s.tooltip);
    }

    @Override
    public int hashCode() { return Objects.hash(range, text, tooltip); }

    /**
     * Unlike Brigadier's toString, this one leaves out the tooltip and the field names.
     */
    @Override
    public String toString() { return "Suggestion{" + range + " '" + text + "'}"; }
}
