package fr.brivebex.eryndorrp.coreui.api.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Panneau défilant (Scroll List) présentant des widgets enfants
 * dans une liste verticale avec barre de défilement personnalisée.
 */
public class EryndorScrollPanel extends AbstractWidget {
    private final List<AbstractWidget> children = new ArrayList<>();
    private double scrollAmount = 0.0;
    private boolean scrolling = false;
    private int contentHeight = 0;

    public EryndorScrollPanel(int x, int y, int width, int height) {
        super(x, y, width, height, Component.empty());
    }

    /**
     * Ajoute un composant au panel en défilement.
     */
    public void addWidget(AbstractWidget widget) {
        this.children.add(widget);
        updateContentHeight();
    }

    /**
     * Vide le panel de tous ses composants ajoutés.
     */
    public void clearWidgets() {
        this.children.clear();
        updateContentHeight();
    }

    /**
     * Recalcule la hauteur totale du contenu défilant.
     */
    private void updateContentHeight() {
        int maxBottom = 0;
        for (AbstractWidget child : children) {
            // Child positions are absolute, so the content height is measured relative to the
            // panel's current top. Children should be positioned before they are added, and the
            // panel not moved afterwards.
            int bottom = child.getY() - getY() + child.getHeight();
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
        }
        this.contentHeight = maxBottom;
    }

    /**
     * Décalage vertical courant du contenu, en pixels.
     */
    public double getScrollAmount() {
        return scrollAmount;
    }

    /**
     * Distance maximale de défilement vertical autorisée.
     */
    private int getMaxScroll() {
        // Zero when the content fits, which also hides the scrollbar.
        return Math.max(0, contentHeight - height);
    }

    /**
     * @return true si le contenu dépasse la hauteur disponible et nécessite une barre de défilement.
     */
    private boolean hasScrollbar() {
        return getMaxScroll() > 0;
    }

    /**
     * Géométrie de la barre de défilement latérale (accolée sur le côté droit du panel).
     */
    private boolean isMouseOverScrollbar(double mouseX, double mouseY) {
        // The hit zone is the rightmost 6px, 2px wider than the 4px track that is drawn.
        return hasScrollbar() && mouseX >= this.getX() + this.width - 6 && mouseX <= this.getX() + this.width && mouseY >= this.getY() && mouseY <= this.getY() + this.height;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.isMouseOver(mouseX, mouseY)) {
            return false;
        }

        if (isMouseOverScrollbar(mouseX, mouseY)) {
            this.scrolling = true;
            scrollToMouse(mouseY);
            return true;
        }

        // Translater le clic souris par le scroll offset pour les widgets enfants
        double offsetMouseY = mouseY + this.scrollAmount;
        for (AbstractWidget child : children) {
            if (child.mouseClicked(mouseX, offsetMouseY, button)) {
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Only the left button ends a scrollbar drag.
            this.scrolling = false;
        }

        double offsetMouseY = mouseY + this.scrollAmount;
        // Every child gets the release wherever the pointer is, so a drag that started inside a
        // child can finish.
        for (AbstractWidget child : children) {
            child.mouseReleased(mouseX, offsetMouseY, button);
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (scrolling) {
            scrollToMouse(mouseY);
            return true;
        }

        double offsetMouseY = mouseY + this.scrollAmount;
        for (AbstractWidget child : children) {
            if (child.mouseDragged(mouseX, offsetMouseY, button, dragX, dragY)) {
                return true;
            }
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.isMouseOver(mouseX, mouseY)) {
            // Scrolling up (positive scrollY) reduces the offset. The result is clamped to 0..max,
            // and a panel with nothing to scroll stays at 0.
            scrollAmount -= scrollY * 20.0; // 20 pixels par cran de molette
            scrollAmount = Mth.clamp(scrollAmount, 0.0, getMaxScroll());
            return true;
        }
        return false;
    }

    /**
     * Ajuste l'offset de défilement lorsque l'utilisateur clique/glisse sur la barre.
     */
    private void scrollToMouse(double mouseY) {
        double trackHeight = this.height;
        // The thumb is sized in proportion to the visible share, with a 20px minimum. Only reached
        // while the scrollbar exists, so max scroll is above 0 here.
        double thumbHeight = Math.max(20.0, (this.height * this.height) / (double) Math.max(contentHeight, 1));
        // The thumb's centre follows the pointer. For example, height 100 and content 400 give a
        // 25px thumb and a max scroll of 300. A pointer 50px down gives (50 - 12.5) / 75 = 0.5, so
        // the scroll is 150.
        double progress = (mouseY - this.getY() - thumbHeight / 2.0) / (trackHeight - thumbHeight);
        progress = Mth.clamp(progress, 0.0, 1.0);
        this.scrollAmount = progress * getMaxScroll();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The content may have shrunk since the last scroll (another tab's list): keep the offset inside it.
        scrollAmount = Mth.clamp(scrollAmount, 0.0, getMaxScroll());
        // 1. Clipping / Scissor Test
        guiGraphics.enableScissor(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0, -this.scrollAmount, 0.0);

        // Rendu des composants en prenant en compte le décalage vertical
        int offsetMouseY = mouseY + (int) this.scrollAmount;
        for (AbstractWidget child : children) {
            // Ignorer les composants totalement hors champs pour la performance
            int relativeY = child.getY() - this.getY();
            // Skips children entirely above or below the visible window, compared in
            // panel-relative coordinates.
            if (relativeY + child.getHeight() > this.scrollAmount && relativeY < this.scrollAmount + this.height) {
                child.render(guiGraphics, mouseX, offsetMouseY, partialTick);
            }
        }

        guiGraphics.pose().popPose();
        guiGraphics.disableScissor();

        // 2. Scrollbar (accolée directement sur le bord droit)
        if (hasScrollbar()) {
            int scrollbarX = this.getX() + this.width - 4;
            int trackHeight = this.height;
            int thumbHeight = (int) Math.max(20.0, (this.height * this.height) / (double) Math.max(contentHeight, 1));
            int maxThumbY = this.height - thumbHeight;
            // getMaxScroll is above 0 inside this block, so the division is defined.
            int thumbY = this.getY() + (int) ((this.scrollAmount / getMaxScroll()) * maxThumbY);

            // Piste de défilement
            guiGraphics.fill(scrollbarX, this.getY(), scrollbarX + 4, this.getY() + trackHeight, 0xFF1C1E26);
            
            // Curseur de défilement (Thumb) illuminé au survol
            int thumbColor = (scrolling || isMouseOverScrollbar(mouseX, mouseY)) ? 0xFF00FF66 : 0xFF383B46;
            guiGraphics.fill(scrollbarX, thumbY, scrollbarX + 4, thumbY + thumbHeight, thumbColor);
        }
    }
}
