// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** The recipe book panel (147x166, left of the inventory when open); starts closed. No recipes are listed. */
public class RecipeBookComponent implements Renderable, GuiEventListener, NarratableEntry {
    public static final WidgetSprites RECIPE_BUTTON_SPRITES = new WidgetSprites(
            ResourceLocation.withDefaultNamespace("recipe_book/button"), ResourceLocation.withDefaultNamespace("recipe_book/button_highlighted"));
    private int width;
    private int height;
    private boolean widthTooNarrow;
    private boolean visible;
    private boolean focused;

    public void init(int width, int height, Minecraft minecraft, boolean widthTooNarrow) {
        this.width = width;
        this.height = height;
        this.widthTooNarrow = widthTooNarrow;
    }

    public boolean isVisible() { return visible; }

    /**
     * This stub only flips the flag and init keeps it; Minecraft stores the open state in the
     * player's recipe book settings and reads it back on init.
     */
    public void toggleVisibility() { visible = !visible; }

    /** The inventory's leftPos: shifted right to make room for the open book unless the window is too narrow. */
    public int updateScreenPosition(int width, int imageWidth) {
        return visible && !widthTooNarrow ? 177 + (width - imageWidth - 200) / 2 : (width - imageWidth) / 2;
    }

    private int left() { return (width - 147) / 2 - (widthTooNarrow ? 0 : 86); }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only a flat grey 147x166 box is filled in this stub; Minecraft draws the book texture,
        // tabs, search box and recipe pages.
        if (visible) guiGraphics.fill(left(), (height - 166) / 2, left() + 147, (height + 166) / 2, 0xFFC6C6C6);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= left() && mouseX < left() + 147 && mouseY >= (height - 166) / 2.0 && mouseY < (height + 166) / 2.0;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return isMouseOver(mouseX, mouseY); }

    @Override public void setFocused(boolean focused) { this.focused = focused; }

    @Override public boolean isFocused() { return focused; }

    @Override public void updateNarration(NarrationElementOutput output) { output.add(NarratedElementType.TITLE, Component.translatable("gui.recipebook.toggleRecipes.all")); }
}
