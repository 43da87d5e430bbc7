// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.components.events;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    @Nullable private GuiEventListener focused;
    private boolean isDragging;

    @Override public final boolean isDragging() { return isDragging; }

    @Override public final void setDragging(boolean dragging) { isDragging = dragging; }

    @Override @Nullable public GuiEventListener getFocused() { return focused; }

    /** Moves focus: the old child loses it, the new one gets it. */
    @Override
    public void setFocused(@Nullable GuiEventListener listener) {
        if (focused == listener) return;
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = listener;
    }

    @Override public void setFocused(boolean focused) {}

    @Override public boolean isFocused() { return true; }
}
