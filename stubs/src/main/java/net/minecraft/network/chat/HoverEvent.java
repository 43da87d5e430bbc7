// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network.chat;

import java.util.Objects;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Action<T> a) { return action == a ? (T) value : null; }

    @Override public boolean equals(Object o) { return o instanceof HoverEvent h && h.action == action && h.value.equals(value); }
    @Override public int hashCode() { return Objects.hash(action, value); }

    public static class Action<T> {
        /**
         * Only SHOW_TEXT exists here; the game's HoverEvent.Action also defines SHOW_ITEM and
         * SHOW_ENTITY.
         */
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");
        private final String name;

        private Action(String name) { this.name = name; }

        @Override public String toString() { return "<action " + name + ">"; }
    }
}
