/*
 * Lets the user type a target player name, filter roles by tab and assign one by clicking its
 * card. The text box, the tab panel and the card callback all feed loadRoles, which rebuilds the
 * scroll panel from ChatRole.values() using the shared targetPlayer and currentTabIndex. A click
 * on a card goes through assignRole, which sends a "role set" command over the client connection
 * and then rebuilds the list. Only the local player's own role can be known here, so only that
 * target gets a highlighted card.
 */
package fr.brivebex.eryndorrp.coreui.client.screen;

import fr.brivebex.eryndorrp.coreui.api.screen.EryndorScreen;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorFooterWidget;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorScrollPanel;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTabPanel;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTextBox;
import fr.brivebex.eryndorrp.coreui.chat.role.ChatRole;
import fr.brivebex.eryndorrp.coreui.chat.role.EryndorRoleManager;
import fr.brivebex.eryndorrp.coreui.client.widget.EryndorRoleCardWidget;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Menu de Gestion des Rôles & Rangs RP propulsé par EryndorScreen (Core RP UI).
 * Cible dynamique pouvant être modifiée localement.
 */
public class EryndorRoleScreen extends EryndorScreen {

    /**
     * Kept trimmed; it is empty when no name was given and no local player exists.
     */
    private String targetPlayer;
    private EryndorTextBox targetInput;
    private EryndorScrollPanel scrollPanel;
    private EryndorFooterWidget footer;
    private int currentTabIndex = 0;

    private int contentX;
    private int contentWidth;

    public EryndorRoleScreen() {
        // Defaults to the local player's profile name, or to an empty string outside a world.
        this(Minecraft.getInstance().player != null ? Minecraft.getInstance().player.getGameProfile().getName() : "");
    }

    public EryndorRoleScreen(String targetPlayer) {
        super(Component.literal("Terminal de Gestion des Rôles & Rangs"));
        // A null or blank argument falls back to the local player, in the same way as the
        // no-argument constructor.
        this.targetPlayer = targetPlayer != null && !targetPlayer.trim().isEmpty() ? targetPlayer.trim() :
                (Minecraft.getInstance().player != null ? Minecraft.getInstance().player.getGameProfile().getName() : "");
    }

    @Override
    protected void init() {
        // The size is set before super.init(), and startX and startY are read only after that call
        // returns.
        this.windowWidth = 440;
        this.windowHeight = 270;

        super.init();

        // The margin is 12 px on each side: 440 - 24 gives a content width of 416.
        this.contentX = startX + 12;
        this.contentWidth = windowWidth - 24;

        // Ligne 0 : Barre de saisie du joueur cible
        int curY = startY + 30;
        // A 55-px column is left for the "CIBLE :" label drawn in render, so the box is 416 - 55 =
        // 361 px wide.
        int inputLabelW = 55;
        this.targetInput = new EryndorTextBox(font, contentX + inputLabelW, curY, contentWidth - inputLabelW, 20, Component.literal("Pseudo du joueur..."));
        this.targetInput.setMaxLength(32);
        // setValue runs before setResponder, so the initial value does not trigger a reload while
        // the footer is still null.
        this.targetInput.setValue(targetPlayer);
        // The responder fires on every edit and rebuilds the cards of the current tab, so that
        // each new card carries the updated name.
        this.targetInput.setResponder(text -> {
            this.targetPlayer = text.trim();
            loadRoles(currentTabIndex);
            // The footer names the player the cards now assign to.
            if (footer != null) footer.setRightInfoText("JOUEUR CIBLÉ : " + (targetPlayer.isEmpty() ? "Aucun" : targetPlayer));
        });
        addRenderableWidget(targetInput);

        curY += 26;

        // Ligne 1 : Onglets de filtre de rôles
        EryndorTabPanel tabPanel = new EryndorTabPanel(contentX, curY, contentWidth, 22, (tabIdx, tabName) -> {
            // The index is stored so that later reloads from typing or from an assignment keep the
            // same filter.
            currentTabIndex = tabIdx;
            loadRoles(tabIdx);
        });
        tabPanel.addTab(Component.literal("TOUS"));
        tabPanel.addTab(Component.literal("STAFF"));
        tabPanel.addTab(Component.literal("BOUTIQUE"));
        tabPanel.addTab(Component.literal("JOUEUR"));
        addRenderableWidget(tabPanel);

        curY += 28;

        // Ligne 2 : Liste défilante de cartes de rôles (Scroll Panel)
        int footerHeight = 40;
        // Worked example: curY is startY + 30 + 26 + 28 = startY + 84, so the panel height is 270
        // - 84 - 40 = 146.
        int scrollH = windowHeight - (curY - startY) - footerHeight;

        this.scrollPanel = new EryndorScrollPanel(contentX, curY, contentWidth, scrollH);
        addRenderableWidget(scrollPanel);

        // Charger les rôles de l'onglet courant
        loadRoles(currentTabIndex);

        // Pied de page (fermeture)
        int footerY = startY + windowHeight - footerHeight;
        footer = addRenderableWidget(new EryndorFooterWidget(
                startX, footerY, windowWidth, footerHeight,
                "FERMER LE MENU",
                "JOUEUR CIBLÉ : " + (targetPlayer.isEmpty() ? "Aucun" : targetPlayer),
                btn -> onClose()
        ));

        attachInventorySideTabs();
    }

    private void loadRoles(int tabIndex) {
        // Returns without doing anything until init has created the panel.
        if (scrollPanel == null) return;

        // The panel is cleared first so that each reload replaces the cards instead of adding to
        // them.
        scrollPanel.clearWidgets();

        List<ChatRole> rolesToDisplay = new ArrayList<>();
        for (ChatRole r : ChatRole.values()) {
            // Tab indices follow the order of addTab in init: 1 is STAFF, 2 is BOUTIQUE and 3 is
            // JOUEUR, and any other index shows every role.
            boolean matches = switch (tabIndex) {
                case 1 -> r == ChatRole.OWNER || r == ChatRole.RESP || r == ChatRole.STAFF || r == ChatRole.BUILDER || r == ChatRole.MODELISATEUR;
                case 2 -> r == ChatRole.EMPEREUR_EMERAUDE || r == ChatRole.ROI_EMERAUDE || r == ChatRole.EMERAUDE;
                case 3 -> r == ChatRole.JOUEUR;
                default -> true; // "TOUS"
            };
            if (matches) {
                rolesToDisplay.add(r);
            }
        }

        // Le rôle actuel n'est connu localement que si la cible est le joueur local
        ChatRole activeRole = null;
        // The name comparison ignores case, and any other target leaves activeRole null, so no
        // card is marked as current.
        if (minecraft != null && minecraft.player != null && targetPlayer.equalsIgnoreCase(minecraft.player.getGameProfile().getName())) {
            activeRole = EryndorRoleManager.getRole(minecraft.player);
        }

        int itemH = 44;
        int spacing = 6;
        // Cards use absolute screen coordinates with a stride of 50 px: the panel top, then +50,
        // then +100, and so on.
        int itemY = scrollPanel.getY();
        for (ChatRole r : rolesToDisplay) {
            boolean isCurrent = (activeRole == r);

            EryndorRoleCardWidget card = new EryndorRoleCardWidget(
                    contentX,
                    itemY,
                    contentWidth - 8,
                    itemH,
                    r,
                    targetPlayer,
                    isCurrent,
                    this::assignRole
            );
            scrollPanel.addWidget(card);
            itemY += itemH + spacing;
        }
    }

    private void assignRole(ChatRole role) {
        // An empty target falls back to the local player's name, or to an empty string when there
        // is none.
        String target = (targetPlayer != null && !targetPlayer.isEmpty()) ? targetPlayer :
                (minecraft.player != null ? minecraft.player.getGameProfile().getName() : "");

        // When there is no target or no connection, no command is sent and the list is not
        // reloaded.
        if (!target.isEmpty() && minecraft != null && minecraft.getConnection() != null) {
            // Example: target "Alex" with a role id X sends "role set Alex X".
            minecraft.getConnection().sendCommand("role set " + target + " " + role.getId());

            // Recharger le panneau
            loadRoles(currentTabIndex);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Libellé du champ de saisie de la cible
        RenderUtils.drawTitleBody(guiGraphics, font, Component.literal("CIBLE :"), contentX, startY + 34, 0xFF00FF66);
    }
}
