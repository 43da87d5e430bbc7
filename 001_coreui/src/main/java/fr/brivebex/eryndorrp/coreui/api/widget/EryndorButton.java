/*
 * Draws a Button as a flat bordered rectangle with its label upper-cased and centred, picking one
 * of three colour sets per frame; clicks, press callback and narration stay those of Button.
 */
package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Bouton interactif au look moderne d'Eryndor.
 * Supporte les états normal, survolé (vert) et désactivé (gris/rouge).
 */
public class EryndorButton extends Button {
    public EryndorButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fond ultra moderne
        int bgColor = 0xFF18191C;
        int borderColor = 0xFF2A2D35;
        int textColor = 0xFFCCCCCC;

        // The inactive check comes first, so a disabled button keeps its dim palette and red text
        // even while hovered.
        if (!this.active) {
            bgColor = 0xFF181A1F;
            borderColor = 0xFF22242B;
            textColor = 0xFF883333;
        } else if (this.isHovered()) {
            bgColor = 0xFF00FF66;
            borderColor = 0xFF00FF66;
            textColor = 0xFF000000;
        }

        RenderUtils.drawFlatRect(guiGraphics, getX(), getY(), width, height, bgColor, borderColor);

        // Transforme le message en majuscules pour un look plus brut/premium
        Component upperMessage = Component.literal(this.getMessage().getString().toUpperCase());
        // The offset (height - 8) / 2 centres an 8-pixel text line, e.g. height 24 puts the text 8
        // px down; rebuilding from getString() drops any style on the original message.
        RenderUtils.drawCenteredText(guiGraphics, Minecraft.getInstance().font, upperMessage, getX() + width / 2, getY() + (height - 8) / 2, textColor);
    }
}
