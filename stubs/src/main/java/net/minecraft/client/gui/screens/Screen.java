// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

/**
 * A full-window GUI. init(minecraft, w, h) sets the size and builds the widgets (init()), posting
 * ScreenEvent.Init.Pre/Post around it. Widgets added with addRenderableWidget are drawn by render and get input.
 */
public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<NarratableEntry> narratables = new ArrayList<>();
    public final List<Renderable> renderables = new ArrayList<>();
    @Nullable protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (Renderable r : List.copyOf(renderables)) r.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /** What the game draws each frame: render, then the deferred tooltip (none kept here). */
    public void renderWithTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { render(guiGraphics, mouseX, mouseY, partialTick); }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (minecraft != null && minecraft.level != null) renderTransparentBackground(guiGraphics);
        renderMenuBackground(guiGraphics);
    }

    /**
     * Draws nothing in this stub; the game's screen draws its menu background texture here.
     */
    protected void renderMenuBackground(GuiGraphics guiGraphics) {}

    public void renderTransparentBackground(GuiGraphics guiGraphics) { guiGraphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010); }

    /** Escape closes (when shouldCloseOnEsc), otherwise the key goes to the focused child. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Without Escape, the key only goes to the focused child; the game's screen also moves
        // focus with Tab and the arrow keys.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() { minecraft.setScreen(null); }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends GuiEventListener & NarratableEntry> T addWidget(T listener) {
        children.add(listener);
        narratables.add(listener);
        return listener;
    }

    protected void removeWidget(GuiEventListener listener) {
        if (listener instanceof Renderable r) renderables.remove(r);
        if (listener instanceof NarratableEntry n) narratables.remove(n);
        children.remove(listener);
    }

    /** Adds a listener given through a ScreenEvent.Init event to the matching lists. */
    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable r) renderables.add(r);
        if (listener instanceof NarratableEntry n) narratables.add(n);
        children.add(listener);
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        narratables.clear();
    }

    @Override
    public List<? extends GuiEventListener> children() { return children; }

    /** Shift-click inserts a style's insertion text; click events suggest, run or copy their value. */
    public boolean handleComponentClicked(@Nullable Style style) {
        if (style == null) return false;
        ClickEvent click = style.getClickEvent();
        if (hasShiftDown()) {
            if (style.getInsertion() != null) insertText(style.getInsertion(), false);
            return style.getInsertion() != null;
        }
        if (click == null) return false;
        switch (click.getAction()) {
            case SUGGEST_COMMAND -> insertText(click.getValue(), true);
            case RUN_COMMAND -> {
                // Strips an optional slash and sends the value either way; the game runs only
                // values that start with "/".
                String cmd = click.getValue().startsWith("/") ? click.getValue().substring(1) : click.getValue();
                if (minecraft.player != null) minecraft.player.connection.sendCommand(cmd);
            }
            case COPY_TO_CLIPBOARD -> minecraft.keyboardHandler.setClipboard(click.getValue());
            // URL and file clicks count as handled but do nothing here; the game opens the link or
            // file, asking first for links.
            case OPEN_URL, OPEN_FILE -> { }
            default -> { return false; }
        }
        return true;
    }

    protected void insertText(String text, boolean overwrite) {}

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        // Clears and rebuilds on every call; the game's screen builds widgets only on its first
        // init and later only repositions them.
        clearWidgets();
        setFocused((GuiEventListener) null);
        initWithEvents();
    }

    private void initWithEvents() {
        if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this, Collections.unmodifiableList(children), this::addEventWidget, this::removeWidget)).isCanceled()) init();
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, Collections.unmodifiableList(children), this::addEventWidget, this::removeWidget));
    }

    protected void init() {}

    public void resize(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void rebuildWidgets() {
        clearWidgets();
        setFocused((GuiEventListener) null);
        initWithEvents();
    }

    protected void setInitialFocus(GuiEventListener listener) { setFocused(listener); }

    public void tick() {}

    public void added() {}

    public void removed() {}

    public boolean isPauseScreen() { return true; }

    /**
     * Checks the Control keys on every system; on macOS the game checks the Command keys instead.
     */
    public static boolean hasControlDown() { return isDown(341) || isDown(345); }

    public static boolean hasShiftDown() { return isDown(340) || isDown(344); }

    public static boolean hasAltDown() { return isDown(342) || isDown(346); }

    private static boolean isDown(int key) { return Minecraft.getInstance() != null && Minecraft.getInstance().keyboardHandler.isDown(key); }
}
