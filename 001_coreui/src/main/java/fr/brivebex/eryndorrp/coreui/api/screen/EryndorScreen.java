package fr.brivebex.eryndorrp.coreui.api.screen;

import fr.brivebex.eryndorrp.coreui.api.widget.EryndorButton;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorInventorySideTabsWidget;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Classe de base pour les écrans custom Eryndor.
 * Gère les dimensions, fond, titre.
 */
public class EryndorScreen extends Screen {

    protected int windowWidth = 420;
    protected int windowHeight = 260;
    /** The size asked for, kept apart so that each init clamps it again (0 until the first init). */
    private int requestedWidth, requestedHeight;
    protected int startX;
    protected int startY;
    protected static final int PADDING = 12;

    /**
     * Onglets latéraux. Ajoutés en tant que widget de l'écran (même pattern que les
     * boutons). Voir {@link #attachInventorySideTabs()}.
     */
    @Nullable
    protected EryndorInventorySideTabsWidget sideTabsWidget;

    public EryndorScreen(Component title) {
        super(title);
    }

    @Override
    protected void init() {
        super.init();
        // Keeps at least a 10-pixel margin on each side. For example, a 400-wide window clamps the
        // panel to 380.
        if (requestedWidth == 0) {
            requestedWidth = windowWidth;
            requestedHeight = windowHeight;
        }
        windowWidth = Math.min(requestedWidth, width - 20);
        windowHeight = Math.min(requestedHeight, height - 20);
        // Centers the panel. For example, (854 - 420) / 2 gives 217.
        startX = (width - windowWidth) / 2;
        startY = (height - windowHeight) / 2;

        // A 20×20 close button, 4 pixels in from the panel's top-right corner.
        addRenderableWidget(new EryndorButton(startX + windowWidth - 24, startY + 4, 20, 20,
                Component.literal("X"), btn -> onClose()));
    }

    /**
     * [API Extérieure] Ajoute les onglets latéraux (inventaire/autres) à l'écran.
     * DOIT être appelé depuis l'{@code init()} de la page concrète, après {@code super.init()}.
     *
     * <p>Le widget apparaît automatiquement à droite du panneau, aligné en haut.
     * Pour le retirer totalement: {@code removeWidget(sideTabsWidget)} + {@code sideTabsWidget = null}.
     */
    protected EryndorInventorySideTabsWidget attachInventorySideTabs() {
        // Placed against the panel's right edge, 6 pixels below its top. This relies on startX and
        // startY already being set by init().
        sideTabsWidget = new EryndorInventorySideTabsWidget(startX + windowWidth, startY + 6, this);
        addRenderableWidget(sideTabsWidget);
        return sideTabsWidget;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Le widget latéral des onglets est rendu automatiquement dans la liste des widgets par super().
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so the tooltips appear above every widget.
        if (sideTabsWidget != null) {
            sideTabsWidget.renderTooltips(guiGraphics, mouseX, mouseY);
        }
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole screen first, then draws the panel and its 28-pixel header band on top.
        guiGraphics.fill(0, 0, width, height, 0x99000000);
        RenderUtils.drawFlatRect(guiGraphics, startX, startY, windowWidth, windowHeight, 0xFF0D0E11, 0xFF00FF66);
        guiGraphics.fill(startX, startY, startX + windowWidth, startY + 28, 0xFF0D0E11);
        RenderUtils.drawCustomBorder(guiGraphics, startX, startY, windowWidth, 28, 0xFF00FF66);
        RenderUtils.drawBoldText(guiGraphics, font, title, startX + 12, startY + 10, 0xFF00FF66);
    }
}
