package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/**
 * Slider de configuration au style Eryndor moderne.
 * Affiche un pourcentage de volume sur le côté droit de la barre.
 */
public abstract class EryndorSlider extends AbstractSliderButton {
    protected EryndorSlider(int x, int y, int width, int height, Component message, double value) {
        // The slider's own width is 100px less than requested, so clicks and the bar cover only
        // the left part. The percentage text sits in the remaining space, 8px after the bar.
        super(x, y, width - 100, height, message, value);
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int bgColor = 0xFF0D0E11;
        int borderColor = this.isHovered() ? 0xFF00FF66 : 0xFF383B46;

        int sliderWidth = this.width;
        RenderUtils.drawFlatRect(guiGraphics, getX(), getY(), sliderWidth, height, bgColor, borderColor);

        // Remplissage de la barre selon la valeur (value va de 0.0 à 1.0)
        int fillWidth = (int) (this.value * (sliderWidth - 2));
        if (fillWidth > 0) {
            // Semi-transparent fill colour.
            guiGraphics.fill(getX() + 1, getY() + 1, getX() + 1 + fillWidth, getY() + height - 1, 0x802ECC71);
        }

        // Curseur du slider (Thumb)
        int cursorX = getX() + (int) (this.value * (sliderWidth - 8));
        guiGraphics.fill(cursorX, getY(), cursorX + 8, getY() + height, 0xFFFFFFFF);

        // Affichage du pourcentage sur le côté droit
        // Exemple: "Volume: 75%"
        int percentage = (int) (this.value * 100);
        String sliderText = "Volume: " + percentage + "%";
        
        RenderUtils.drawText(guiGraphics, Minecraft.getInstance().font, sliderText, getX() + sliderWidth + 8, getY() + (height - 8) / 2, 0xFFFFFFFF);
    }
}
