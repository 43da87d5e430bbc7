// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;

/** A listener holding children: clicks go to the child under the mouse (which takes focus), keys and chars to the focused child. */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    @Nullable GuiEventListener getFocused();

    void setFocused(@Nullable GuiEventListener listener);

    boolean isDragging();

    void setDragging(boolean dragging);

    default Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
        for (GuiEventListener c : children()) if (c.isMouseOver(mouseX, mouseY)) return Optional.of(c);
        return Optional.empty();
    }

    @Override
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener c : List.copyOf(children())) {
            if (c.mouseClicked(mouseX, mouseY, button)) {
                setFocused(c);
                if (button == 0) setDragging(true);
                return true;
            }
        }
        return false;
    }

    /**
     * This stub has no mouseDragged override, so drags reach no child; the game's interface passes
     * left-button drags to the focused child while dragging.
     */
    @Override
    default boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && isDragging()) {
            setDragging(false);
            if (getFocused() != null) return getFocused().mouseReleased(mouseX, mouseY, button);
        }
        return getChildAt(mouseX, mouseY).filter(c -> c.mouseReleased(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return getChildAt(mouseX, mouseY).filter(c -> c.mouseScrolled(mouseX, mouseY, scrollX, scrollY)).isPresent();
    }

    @Override
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return getFocused() != null && getFocused().keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean charTyped(char codePoint, int modifiers) {
        return getFocused() != null && getFocused().charTyped(codePoint, modifiers);
    }
}
