package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * Champ de saisie au look plat d'Eryndor : fond de carte, bordure verte quand il a le focus.
 */
public class EryndorTextBox extends EditBox {
    public EryndorTextBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        // The flat frame is drawn here, so the vanilla border is turned off.
        setBordered(false);
        setTextColor(RenderUtils.COLOR_TEXT_DEFAULT);
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int borderColor = isFocused() ? RenderUtils.COLOR_ACCENT : RenderUtils.COLOR_CARD_BORDER;
        RenderUtils.drawFlatRect(guiGraphics, getX(), getY(), width, height, RenderUtils.COLOR_CARD_BG, borderColor);

        // Unbordered, the vanilla box draws its text at its top-left corner: shift it inside the frame.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(4, (height - 8) / 2f, 0);
        super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.pose().popPose();
    }
}
