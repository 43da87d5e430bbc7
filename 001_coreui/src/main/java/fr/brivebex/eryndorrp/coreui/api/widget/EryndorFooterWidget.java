package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Barre de pied de page (Footer) contenant un bouton principal d'action centré
 * et une zone d'information secondaire à droite.
 */
public class EryndorFooterWidget extends AbstractWidget {
    private final EryndorButton actionButton;
    private String rightInfoText;

    /**
     * @param x Position X
     * @param y Position Y
     * @param width Largeur totale du widget
     * @param height Hauteur totale du widget
     * @param buttonText Texte du bouton principal centré
     * @param rightInfoText Texte informatif affiché à droite
     * @param onAction Action déclenchée au clic du bouton
     */
    public EryndorFooterWidget(int x, int y, int width, int height, String buttonText, String rightInfoText, Button.OnPress onAction) {
        super(x, y, width, height, Component.empty());
        this.rightInfoText = rightInfoText;

        // Le bouton d'action est centré horizontalement dans une largeur fixe de 160px
        int btnWidth = 160;
        int btnHeight = 24;
        // Example: a 400px footer puts the 160px button at x + 120.
        int btnX = x + (width - btnWidth) / 2;
        int btnY = y + (height - btnHeight) / 2;
        
        this.actionButton = new EryndorButton(btnX, btnY, btnWidth, btnHeight, Component.literal(buttonText), onAction);
    }

    public void setRightInfoText(String rightInfoText) {
        this.rightInfoText = rightInfoText;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (this.actionButton.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        // Recentres using the button's actual size rather than repeating the constants, so it
        // stays in step with the constructor.
        if (this.actionButton != null) this.actionButton.setX(x + (width - this.actionButton.getWidth()) / 2);
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        if (this.actionButton != null) this.actionButton.setY(y + (height - this.actionButton.getHeight()) / 2);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 1. Dessiner la ligne de séparation supérieure du footer
        guiGraphics.fill(getX() + 2, getY(), getX() + width - 2, getY() + 1, 0xFF1E4620);

        // 2. Dessiner le bouton d'action centré
        this.actionButton.render(guiGraphics, mouseX, mouseY, partialTick);

        // 3. Dessiner le texte d'information à droite
        if (rightInfoText != null && !rightInfoText.isEmpty()) {
            Component styledInfoText = Component.literal(rightInfoText).withStyle(style -> style.withFont(RenderUtils.FONT_LABEL));
            // The width is measured on a copy styled with FONT_LABEL so that the right end of the
            // text lands 14px from the widget's right edge.
            int textWidth = Minecraft.getInstance().font.width(styledInfoText);
            RenderUtils.drawLabel(guiGraphics, Minecraft.getInstance().font, Component.literal(rightInfoText), getX() + width - textWidth - 14, getY() + (height - 8) / 2, 0xFF70737C);
        }
    }
}
