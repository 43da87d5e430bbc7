/*
 * Builds a demo shop screen from the shared UI widgets: a three-tab bar, a scroll panel of action
 * cards and a footer that closes the screen. The tab callback and init both route through
 * loadTabItems, which clears the panel and fills it with a fixed set of cards for the chosen
 * index. All of the card texts, item icons and the credit figure are literals, and each card
 * button is bound to an empty handler. render adds nothing to the base drawing.
 */
package fr.brivebex.eryndorrp.coreui.client.screen;

import fr.brivebex.eryndorrp.coreui.api.screen.EryndorScreen;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorActionCardWidget;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorFooterWidget;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorScrollPanel;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTabPanel;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Menu graphique de test standard propulsé par le Framework Core RP UI.
 * Montre les onglets, Scroll Panels, Retour Buttons et Action Cards.
 */
public class TestUIScreen extends EryndorScreen {

    private EryndorScrollPanel scrollPanel;

    private int contentX;
    private int contentWidth;

    public TestUIScreen() {
        super(Component.literal("Terminal Eryndor - Cosmétiques"));
    }

    @Override
    protected void init() {
        // The size is assigned before super.init(), and the layout below reads startX and startY
        // only after that call.
        this.windowWidth = 420;
        this.windowHeight = 240;

        super.init();

        int currentY = startY + 30;
        // Margins of 12 px on each side give a content width of 420 - 24 = 396.
        this.contentX = startX + 12;
        this.contentWidth = windowWidth - 24;

        // Onglets de catégories
        EryndorTabPanel tabPanel = new EryndorTabPanel(contentX, currentY, contentWidth, 24, (tabIndex, tabName) -> {
            // Each tab switch clears the panel and rebuilds it for the selected index.
            loadTabItems(tabIndex);
        });
        tabPanel.addTab(Component.literal("ARMEMENT"));
        tabPanel.addTab(Component.literal("MUNITIONS"));
        tabPanel.addTab(Component.literal("RESSOURCES"));
        addRenderableWidget(tabPanel);

        currentY += 36;

        // ScrollPanel pour les achats
        int footerHeight = 42;
        // Worked example: currentY is startY + 66, so the panel height is 240 - 66 - 42 = 132.
        int scrollPanelHeight = windowHeight - (currentY - startY) - footerHeight;

        this.scrollPanel = new EryndorScrollPanel(contentX, currentY, contentWidth, scrollPanelHeight);

        // Charger les items de l'onglet ARMEMENT
        loadTabItems(0);

        addRenderableWidget(scrollPanel);

        // Pied de page plateforme
        int footerY = startY + windowHeight - footerHeight;
        // The right-hand text is a fixed literal and is never updated.
        addRenderableWidget(new EryndorFooterWidget(
                startX, footerY, windowWidth, footerHeight,
                "RETOURNER A LA BASE",
                "CRÉDITS DISPONIBLES : 15 400",
                btn -> onClose()
        ));

        attachInventorySideTabs();
    }

    private void loadTabItems(int tabIndex) {
        // The panel is cleared first so that switching tabs replaces the cards instead of
        // appending to them.
        scrollPanel.clearWidgets();

        int itemHeight = 44;
        // The stride is 44 + 12 = 56: the four ARMEMENT cards sit at +0, +56, +112 and +168, so
        // they reach 212 px, past the 132-px panel height.
        int spacing = 12;
        int itemY = scrollPanel.getY();

        // An index outside 0 to 2 leaves the panel empty.
        if (tabIndex == 0) {
            // ARMEMENT
            scrollPanel.addWidget(new EryndorActionCardWidget(
                    contentX, itemY, contentWidth - 8, itemHeight,
                    "FUSIL D'ASSAUT M4A1", "2500 CRÉDITS", "EN STOCK",
                    new ItemStack(Items.IRON_HOE), "ACHETER", true,
                    btn -> {}
            ));
            itemY += itemHeight + spacing;
            scrollPanel.addWidget(new EryndorActionCardWidget(
                    contentX, itemY, contentWidth - 8, itemHeight,
                    "PISTOLET GLOCK 19", "800 CRÉDITS", "EN STOCK",
                    new ItemStack(Items.WOODEN_HOE), "ACHETER", true,
                    btn -> {}
            ));
            itemY += itemHeight + spacing;
            scrollPanel.addWidget(new EryndorActionCardWidget(
                    contentX, itemY, contentWidth - 8, itemHeight,
                    "GILET TACTIQUE KEVLAR", "1200 CRÉDITS", "EN STOCK",
                    new ItemStack(Items.IRON_CHESTPLATE), "ACHETER", true,
                    btn -> {}
            ));
            itemY += itemHeight + spacing;
            scrollPanel.addWidget(new EryndorActionCardWidget(
                    contentX, itemY, contentWidth - 8, itemHeight,
                    "GRENADE FRAG", "150 CRÉDITS", "RUPTURE",
                    new ItemStack(Items.EGG), "ACHETER", false, // en rupture : action indisponible
                    btn -> {}
            ));
        } else if (tabIndex == 1) {
            // MUNITIONS
            scrollPanel.addWidget(new EryndorActionCardWidget(
                    contentX, itemY, contentWidth - 8, itemHeight,
                    "MUNITIONS 5.56mm (x30)", "100 CRÉDITS", "EN STOCK",
                    new ItemStack(Items.GOLD_NUGGET), "ACHETER", true,
                    btn -> {}
            ));
            itemY += itemHeight + spacing;
            scrollPanel.addWidget(new EryndorActionCardWidget(
                    contentX, itemY, contentWidth - 8, itemHeight,
                    "CHARGEUR GLOCK", "50 CRÉDITS", "EN STOCK",
                    new ItemStack(Items.IRON_NUGGET), "ACHETER", true,
                    btn -> {}
            ));
        } else if (tabIndex == 2) {
            // RESSOURCES
            scrollPanel.addWidget(new EryndorActionCardWidget(
                    contentX, itemY, contentWidth - 8, itemHeight,
                    "MINERAI DE KOORIUM", "500 CRÉDITS", null,
                    new ItemStack(Items.DIAMOND), "RÉCUPÉRER", true,
                    btn -> {}
            ));
            itemY += itemHeight + spacing;
            scrollPanel.addWidget(new EryndorActionCardWidget(
                    contentX, itemY, contentWidth - 8, itemHeight,
                    "KIT DE SOIN AVANCÉ", "300 CRÉDITS", "RARE",
                    new ItemStack(Items.POTION), "UTILISER", true,
                    btn -> {}
            ));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // This only delegates; all drawing comes from the base screen and from the widgets added
        // in init.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }
}
