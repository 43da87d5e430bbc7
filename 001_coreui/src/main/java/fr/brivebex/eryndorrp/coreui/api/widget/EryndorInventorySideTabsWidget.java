/*
 * Draws the inventory tabs visible to the current player as a column of squares and turns left
 * clicks into the clicked tab's onClick. updateTabs snapshots the visible tabs and sizes the
 * widget to the column; renderWidget, mouseClicked and isMouseOver all place tab i with the same
 * formula, y + i * (TAB_HEIGHT + TAB_SPACING). renderWidget also records the hovered enabled tab,
 * which renderTooltips reads, so tooltips must be drawn after renderWidget in the same frame. The
 * tab list changes only when updateTabs is called again.
 */
package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.api.inventory.tab.EryndorInventoryTabs;
import fr.brivebex.eryndorrp.coreui.api.inventory.tab.InventoryTab;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;

/**
 * Onglets latéraux (tabs) dessinés verticalement, empilés les uns sous les autres.
 */
public class EryndorInventorySideTabsWidget extends AbstractWidget {
    /**
     * With these values tab i starts 29 * i pixels below the widget's top.
     */
    public static final int TAB_WIDTH = 26;
    public static final int TAB_HEIGHT = 26;
    public static final int TAB_SPACING = 3;

    private final Screen parentScreen;
    /**
     * Snapshot of the visible tabs; it does not follow later visibility changes until updateTabs
     * runs.
     */
    private List<InventoryTab> cachedTabs = new ArrayList<>();
    /**
     * Set only inside renderWidget and reset to null at the start of each render.
     */
    @Nullable
    private InventoryTab hoveredTab = null;

    public EryndorInventorySideTabsWidget(int x, int y, Screen parentScreen) {
        super(x, y, TAB_WIDTH, TAB_HEIGHT, Component.empty());
        this.parentScreen = parentScreen;
        updateTabs();
    }

    public void updateTabs() {
        // Cache les onglets visibles par le joueur actuel
        Player player = Minecraft.getInstance().player;
        this.cachedTabs = EryndorInventoryTabs.getVisibleTabs(player);
        
        // Ajuster la hauteur du widget si l'on a besoin de plus d'espace vertical
        int totalHeight = cachedTabs.isEmpty() ? TAB_HEIGHT : (cachedTabs.size() * (TAB_HEIGHT + TAB_SPACING)) - TAB_SPACING;
        // Three tabs give 3 * 29 - 3 = 84 px, with no trailing gap; an empty list keeps one tab's
        // height. The width stays TAB_WIDTH.
        this.height = Math.max(TAB_HEIGHT, totalHeight);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Player player = Minecraft.getInstance().player;
        // Cleared every frame so a tab left by the cursor, or newly disabled, stops showing its
        // tooltip.
        this.hoveredTab = null;

        int currentX = getX();
        int currentY = getY();

        for (int i = 0; i < cachedTabs.size(); i++) {
            InventoryTab tab = cachedTabs.get(i);
            int tabY = currentY + i * (TAB_HEIGHT + TAB_SPACING);

            // Half-open bounds: the 3-px gaps between tabs belong to no tab.
            boolean isHovered = mouseX >= currentX && mouseX < currentX + TAB_WIDTH &&
                                mouseY >= tabY && mouseY < tabY + TAB_HEIGHT;
            boolean isSelected = tab.isActive(parentScreen);
            boolean isEnabled = tab.isEnabled(player);

            // Disabled tabs are drawn but never become hoveredTab, so they get no tooltip.
            if (isHovered && isEnabled) {
                hoveredTab = tab;
            }

            // Couleurs dynamiques du design Eryndor
            int bgColor = 0xFF14161B; // Fond foncé standard
            int borderColor = 0xFF232731; // Bordure standard

            // Selection styling wins over hover and disabled styling.
            if (isSelected) {
                bgColor = 0xFF181B22;
                borderColor = 0xFF00FF66; // Bordure verte
            } else if (isHovered && isEnabled) {
                bgColor = 0xFF1C1F27;
                borderColor = 0xFF4A4E5C;
            } else if (!isEnabled) {
                bgColor = 0xFF0D0E11;
                borderColor = 0xFF1A1C22;
            }

            // 1. Dessiner la boîte de l'onglet
            RenderUtils.drawFlatRect(guiGraphics, currentX, tabY, TAB_WIDTH, TAB_HEIGHT, bgColor, borderColor);

            // 2. Indicateur de sélection sur le bord droit de l'onglet
            if (isSelected) {
                guiGraphics.fill(currentX + TAB_WIDTH - 2, tabY + 2, currentX + TAB_WIDTH, tabY + TAB_HEIGHT - 2, 0xFF00FF66);
            }

            // 3. Dessiner l'icône de l'onglet
            tab.getIconRenderer().render(guiGraphics, currentX, tabY, TAB_WIDTH, TAB_HEIGHT, isSelected, isHovered);

            // Rendre l'overlay de survol par dessus l'icône si nécessaire
            if (isHovered && isEnabled && !isSelected) {
                // A faint white overlay (low alpha) marks only enabled, unselected hovered tabs.
                guiGraphics.fill(currentX + 1, tabY + 1, currentX + TAB_WIDTH - 1, tabY + TAB_HEIGHT - 1, 0x1AFFFFFF);
            }

            // 4. Petit badge de notification optionnel en haut à droite
            String badge = tab.getBadgeText();
            if (badge != null && !badge.isEmpty()) {
                // The badge sits 8 px in from the tab's right edge, 1 px below its top.
                int badgeX = currentX + TAB_WIDTH - 8;
                int badgeY = tabY + 1;
                RenderUtils.drawBadge(guiGraphics, Minecraft.getInstance().font, badge, badgeX, badgeY, 0xFF00FF66, 0xFF000000);
            }
        }
    }

    /**
     * Dessine l'infobulle (tooltip) des onglets séparément pour s'assurer
     * qu'elle s'affiche par dessus les autres widgets.
     */
    public void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Uses the tab found by the last renderWidget, so the hover test used that frame's mouse
        // position, not these arguments.
        if (hoveredTab != null) {
            List<Component> tooltipLines = new ArrayList<>();
            tooltipLines.add(hoveredTab.getTitle().copy().withStyle(ChatFormatting.WHITE));
            for (Component descLine : hoveredTab.getDescription()) {
                tooltipLines.add(descLine.copy().withStyle(ChatFormatting.GRAY));
            }
            if (hoveredTab.isActive(parentScreen)) {
                tooltipLines.add(Component.literal("▶ Onglet Actif").withStyle(ChatFormatting.GREEN));
            }
            guiGraphics.renderComponentTooltip(Minecraft.getInstance().font, tooltipLines, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button counts; isMouseOver already rejects clicks outside the column,
        // including when there are no tabs.
        if (button == 0 && this.isMouseOver(mouseX, mouseY)) {
            Player player = Minecraft.getInstance().player;
            int currentX = getX();
            int currentY = getY();

            for (int i = 0; i < cachedTabs.size(); i++) {
                int tabY = currentY + i * (TAB_HEIGHT + TAB_SPACING);
                if (mouseX >= currentX && mouseX < currentX + TAB_WIDTH &&
                    mouseY >= tabY && mouseY < tabY + TAB_HEIGHT) {
                    
                    InventoryTab tab = cachedTabs.get(i);
                    // A click on a disabled tab plays no sound and ends with false, since no other
                    // tab box can match the same point.
                    if (tab.isEnabled(player)) {
                        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        tab.onClick(Minecraft.getInstance(), parentScreen);
                        return true;
                    }
                }
            }
        }
        // False lets the screen offer the click to other widgets.
        return false;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Calculer la zone exacte cliquable basée sur le nombre de tabs
        if (cachedTabs.isEmpty()) return false;

        int currentX = getX();
        int currentY = getY();
        // Same height as updateTabs for a non-empty list, e.g. two tabs give 2 * 29 - 3 = 55.
        int totalHeight = (cachedTabs.size() * (TAB_HEIGHT + TAB_SPACING)) - TAB_SPACING;
        
        return mouseX >= currentX && mouseX < currentX + TAB_WIDTH &&
               mouseY >= currentY && mouseY < currentY + totalHeight;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // The message is Component.empty(), so the default button narration has no tab name to
        // read.
        this.defaultButtonNarrationText(output);
    }
}
