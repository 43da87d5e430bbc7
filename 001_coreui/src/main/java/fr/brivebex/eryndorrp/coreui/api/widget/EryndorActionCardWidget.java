package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Widget complexe simulant une carte d'action.
 * Contient une icône, un titre, un sous-titre, un badge optionnel et un bouton d'action interactif.
 */
public class EryndorActionCardWidget extends AbstractWidget {
    private final String title;
    private final String subtitle;
    private final String badgeText;
    private final EryndorButton actionButton;
    private final ItemStack iconStack;

    /**
     * @param x Position X
     * @param y Position Y
     * @param width Largeur totale du widget
     * @param height Hauteur totale du widget
     * @param title Titre en gras de la carte
     * @param subtitle Description ou texte secondaire en dessous du titre
     * @param badgeText Texte du badge optionnel
     * @param iconStack ItemStack à afficher dans la boîte de l'icône
     * @param buttonText Texte à afficher dans le bouton d'action à droite
     * @param canAfford Si faux, le bouton est désactivé
     * @param onAction Action déclenchée au clic du bouton
     */
    public EryndorActionCardWidget(int x, int y, int width, int height, String title, String subtitle, String badgeText, ItemStack iconStack, String buttonText, boolean canAfford, Button.OnPress onAction) {
        super(x, y, width, height, Component.empty());
        this.title = title;
        this.subtitle = subtitle;
        this.badgeText = badgeText;
        this.iconStack = iconStack;

        // Le bouton d'action sur la droite (largeur fixe de 70px, hauteur de 24px)
        this.actionButton = new EryndorButton(
                x + width - 70 - 10, // 10px de marge à droite
                y + (height - 24) / 2,
                70, 24,
                Component.literal(buttonText),
                onAction
        );

        // When the player can't afford it, the button is built but inactive, so it still renders
        // (in its disabled colours) and never runs onAction.
        if (!canAfford) {
            this.actionButton.active = false;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The button gets the click first; only a click it doesn't consume falls back to the
        // card's own handling.
        if (this.actionButton.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        // actionButton is still null if this runs before the constructor has assigned it. The
        // offset must match the constructor: 70px button plus 10px right margin.
        if (this.actionButton != null) this.actionButton.setX(x + width - 70 - 10);
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        // Same vertical centring as the constructor. For example, a 44px card gives (44 - 24) / 2
        // = 10px from the top.
        if (this.actionButton != null) this.actionButton.setY(y + (height - 24) / 2);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 1. Dessiner le fond de la carte avec une bordure fine
        int bgColor = 0xFF14161B;
        // The border turns green while the card is hovered, including when the pointer is over the
        // button.
        int borderColor = isHovered() ? 0xFF00FF66 : 0xFF232731;
        RenderUtils.drawFlatRect(guiGraphics, getX(), getY(), width, height, bgColor, borderColor);

        // 2. Dessiner la boîte de l'icône (carré sur la gauche)
        int iconBoxSize = 28;
        int iconX = getX() + 8;
        int iconY = getY() + 8;
        // Fond de l'icône légèrement différent pour mieux la faire ressortir
        RenderUtils.drawFlatRect(guiGraphics, iconX, iconY, iconBoxSize, iconBoxSize, 0xFF0D0E11, 0xFF232731);

        // Rendre l'ItemStack au milieu de la boîte (position au pixel près via getX + 14)
        if (iconStack != null && !iconStack.isEmpty()) {
            // A 16px item inside the 28px box: (28 - 16) / 2 = 6px inset on each side.
            guiGraphics.renderItem(iconStack, iconX + 6, iconY + 6);
        }

        // 3. Dessiner les textes (Titre et Sous-titre)
        int textStartX = getX() + height + 8;
        // Title and subtitle are drawn 14px apart, at 14 and 28px from the top of the card.
        RenderUtils.drawTitleBody(guiGraphics, Minecraft.getInstance().font, Component.literal(title), textStartX, getY() + 14, 0xFFFFFFFF);
        RenderUtils.drawLabel(guiGraphics, Minecraft.getInstance().font, Component.literal(subtitle), textStartX, getY() + 28, 0xFF00FF66);

        // 4. Dessiner le badge optionnel si fourni
        if (badgeText != null && !badgeText.isEmpty()) {
            int badgeWidth = 45;
            // Positionné juste à gauche du bouton d'action
            int badgeX = getX() + width - 70 - 10 - badgeWidth - 10;
            // Vertically centred assuming an 11px badge height.
            RenderUtils.drawBadge(guiGraphics, Minecraft.getInstance().font, badgeText, badgeX, getY() + (height - 11) / 2, 0xFF181A1F, 0xFF70737C);
        }

        // 5. Dessiner le bouton d'action
        this.actionButton.render(guiGraphics, mouseX, mouseY, partialTick);
    }
}
