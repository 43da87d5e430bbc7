package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Badge simulant un indicateur de statut ou une catégorie.
 */
public class EryndorBadge extends AbstractWidget {
    private final int badgeColor;

    public EryndorBadge(int x, int y, int width, int height, Component message, int color) {
        super(x, y, width, height, message);
        // Used only for the leading dot. The background, border and text colours are fixed.
        this.badgeColor = color;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        var font = Minecraft.getInstance().font;

        // Fond du badge très sombre et sur-mesure
        RenderUtils.drawFlatRect(guiGraphics, getX(), getY(), width, height, 0xFF22242B, 0xFF383B46);

        // Point coloré sur le côté (statut ou point lumineux personnalisé)
        RenderUtils.drawText(guiGraphics, font, "●", getX() + 6, getY() + (height - 8) / 2, badgeColor);
        
        // Texte du badge
        Component displayMsg = Component.literal(getMessage().getString().toUpperCase());
        // The text is upper-cased on every frame and starts 16px in, leaving room for the dot
        // drawn at +6. The vertical offset assumes 8px glyphs.
        RenderUtils.drawText(guiGraphics, font, displayMsg, getX() + 16, getY() + (height - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
