package fr.brivebex.eryndorrp.coreui.api.inventory.tab;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Callback responsable du rendu d'une icône d'onglet.
 */
@FunctionalInterface
public interface TabIconRenderer {
    /**
     * x, y, width and height bound the icon slot. The built-in renderers center a 16×16 image in
     * it.
     */
    void render(GuiGraphics graphics, int x, int y, int width, int height, boolean isSelected, boolean isHovered);
}
