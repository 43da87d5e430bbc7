// Stand-in for the host (not the real game): only what the mods call.
package dev.shadowsoffire.apothic_attributes.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;

/** Apothic Attributes' attribute panel beside the inventory (131 px wide, left of it), shown while open. */
public class AttributesGui implements Renderable, GuiEventListener {
    protected final InventoryScreen parent;
    protected int leftPos;
    protected int topPos;
    protected boolean open = false;
    private boolean focused;

    public AttributesGui(InventoryScreen parent) {
        this.parent = parent;
        this.leftPos = parent.getGuiLeft() - 131;
        this.topPos = parent.getGuiTop();
    }

    public void toggleVisibility() { open = !open; }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (open) guiGraphics.drawString(Minecraft.getInstance().font, Component.translatable("apothic_attributes.gui.attributes"), leftPos + 8, topPos + 5, 0x404040, false);
    }

    @Override public void setFocused(boolean focused) { this.focused = focused; }

    @Override public boolean isFocused() { return focused; }
}
