// Stand-in for the host (not the real game): only what the mods call.
package top.theillusivec4.curios.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import top.theillusivec4.curios.common.inventory.container.CuriosContainer;

/** The Curios inventory screen: the vanilla layout, a curio side panel panelWidth px wide on the left, and the toggle button. */
public class CuriosScreen extends EffectRenderingInventoryScreen<CuriosContainer> {
    static final ResourceLocation CURIO_INVENTORY = ResourceLocation.fromNamespaceAndPath("curios", "textures/gui/curios/inventory.png");
    /**
     * Nothing in this stub assigns panelWidth, so it stays 0 and the side-panel test in
     * hasClickedOutside never matches, leaving only the vanilla check; in Curios the panel has a
     * width that follows the curio slots shown.
     */
    public int panelWidth = 0;
    private CuriosButton buttonCurios;

    public CuriosScreen(CuriosContainer menu, Inventory playerInventory, Component title) { super(menu, playerInventory, title); }

    @Override
    public void init() {
        super.init();
        buttonCurios = new CuriosButton(this, leftPos + 125, topPos + 61, 10, 10, new WidgetSprites(
                ResourceLocation.fromNamespaceAndPath("curios", "button"), ResourceLocation.fromNamespaceAndPath("curios", "button_highlighted")));
        addRenderableWidget(buttonCurios);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(InventoryScreen.INVENTORY_LOCATION, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        InventoryScreen.renderEntityInInventoryFollowsMouse(guiGraphics, leftPos + 26, topPos + 8, leftPos + 75, topPos + 78, 30, 0.0625F, mouseX, mouseY, minecraft.player);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { super.render(guiGraphics, mouseX, mouseY, partialTick); }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, Component.translatable("container.crafting"), leftPos + 97, topPos + 8, 0x404040, false);
    }

    /** The side panel counts as inside. */
    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        boolean inPanel = mouseX >= guiLeft - panelWidth && mouseX < guiLeft && mouseY >= guiTop && mouseY < guiTop + imageHeight;
        return !inPanel && super.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop, mouseButton);
    }
}
