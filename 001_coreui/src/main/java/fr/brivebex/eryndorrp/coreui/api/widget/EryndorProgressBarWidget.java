package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Jauge ou barre de progression horizontale.
 * Affiche le label et le pourcentage de progression centrés sur la barre.
 */
public class EryndorProgressBarWidget extends AbstractWidget {
    private double progress; // Entre 0.0 et 1.0
    private final String label;
    private int progressColor;

    /**
     * @param x Position X
     * @param y Position Y
     * @param width Largeur de la barre
     * @param height Hauteur de la barre
     * @param label Label préfixé au pourcentage de progression
     * @param initialProgress Progression de départ (entre 0.0 et 1.0)
     */
    public EryndorProgressBarWidget(int x, int y, int width, int height, String label, double initialProgress) {
        super(x, y, width, height, Component.empty());
        this.label = label;
        // Kept within 0..1 here and in setProgress, so the fill never runs outside the bar.
        this.progress = Math.max(0.0, Math.min(1.0, initialProgress));
        this.progressColor = 0xFF00FF66; // Vert par défaut
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0.0, Math.min(1.0, progress));
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 1. Fond de la barre de progression (Très foncé)
        RenderUtils.drawFlatRect(guiGraphics, getX(), getY(), width, height, 0xFF0D0E11, 0xFF232731);

        // 2. Zone de remplissage
        int fillWidth = (int) (width * progress);
        if (fillWidth > 0) {
            guiGraphics.fill(getX() + 1, getY() + 1, getX() + fillWidth, getY() + height - 1, progressColor);
        }

        // 3. Texte centré sur la barre avec le pourcentage
        String progressText = label + " : " + (int) (progress * 100) + "%";
        // The width is measured to centre the text horizontally. The vertical offset assumes 8px
        // glyphs.
        int textWidth = Minecraft.getInstance().font.width(progressText);
        RenderUtils.drawLabel(guiGraphics, Minecraft.getInstance().font, Component.literal(progressText), 
                getX() + (width - textWidth) / 2, getY() + (height - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }
}
