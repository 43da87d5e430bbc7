/*
 * Staff list of warps with search, creation, teleport and delete. The screen keeps its own copy of
 * the warps, and updateWarps replaces it and rebuilds the cards. init creates the search box, the
 * create button and a scroll panel. The search responder stores a trimmed lowercase filter and
 * rebuilds. rebuildWarpCards keeps warps whose name, category, description or dimension display
 * name contain the filter, and stacks one WarpCardWidget per match in the panel. Each card owns
 * teleport and delete buttons that send the warp's name to the server. render adds empty-state
 * text over the panel.
 */
package fr.brivebex.eryndorrp.temporaryserv.client.screen;

import fr.brivebex.eryndorrp.coreui.api.screen.EryndorScreen;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorButton;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorScrollPanel;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTextBox;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;
import fr.brivebex.eryndorrp.temporaryserv.client.ClientHooks;
import fr.brivebex.eryndorrp.temporaryserv.network.DeleteWarpPayload;
import fr.brivebex.eryndorrp.temporaryserv.network.TeleportToWarpPayload;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class StaffWarpScreen extends EryndorScreen {
    /**
     * Filled by copying, so later changes to the caller's list do not reach this screen.
     */
    private final List<WarpLocation> warps = new ArrayList<>();
    private EryndorTextBox searchBox;
    private EryndorScrollPanel scrollPanel;
    /**
     * Kept trimmed and lowercase; it survives a re-run of init because init writes it back into
     * the new search box.
     */
    private String currentFilter = "";

    public StaffWarpScreen(List<WarpLocation> warps) {
        super(Component.literal("WARPS STAFF"));
        if (warps != null) {
            this.warps.addAll(warps);
        }
    }

    /**
     * Safe to call before init: rebuildWarpCards returns while scrollPanel is null, and init
     * builds the cards later.
     */
    public void updateWarps(List<WarpLocation> newWarps) {
        this.warps.clear();
        if (newWarps != null) {
            this.warps.addAll(newWarps);
        }
        rebuildWarpCards();
    }

    @Override
    protected void init() {
        this.windowWidth = 420;
        this.windowHeight = 280;
        super.init();

        int contentX = startX + 12;
        int contentWidth = windowWidth - 24;
        int currentY = startY + 32;

        // 1. Search Box
        int createBtnWidth = 115;
        // With contentWidth 396 the search box gets 396 - 115 - 6 = 275 px.
        int searchWidth = contentWidth - createBtnWidth - 6;
        searchBox = new EryndorTextBox(
                font,
                contentX,
                currentY,
                searchWidth,
                20,
                Component.literal("Rechercher...")
        );
        searchBox.setHint(Component.literal("§8Rechercher un warp..."));
        // The saved filter is restored before the responder is attached, so this call does not
        // trigger a rebuild; the single rebuild happens at the end of init.
        searchBox.setValue(currentFilter);
        searchBox.setResponder(text -> {
            // Trimming and lowercasing with Locale.ROOT makes the match case-insensitive
            // regardless of the default locale, so " Spawn" becomes "spawn".
            currentFilter = text.trim().toLowerCase(Locale.ROOT);
            rebuildWarpCards();
        });
        addRenderableWidget(searchBox);

        // 2. Create Warp Button (sits next to search box)
        EryndorButton createBtn = new EryndorButton(
                contentX + searchWidth + 6,
                currentY,
                createBtnWidth,
                20,
                Component.literal("§a+ NOUVEAU WARP"),
                btn -> ClientHooks.openStaffWarpCreateScreen(warps)
        );
        addRenderableWidget(createBtn);

        currentY += 26;

        // 3. ScrollPanel
        int panelHeight = windowHeight - 68;
        scrollPanel = new EryndorScrollPanel(
                contentX,
                currentY,
                contentWidth,
                panelHeight
        );
        addRenderableWidget(scrollPanel);

        // Filter cards initially
        rebuildWarpCards();
    }

    private void rebuildWarpCards() {
        // Guards calls from updateWarps or the responder that arrive before init has created the
        // panel.
        if (scrollPanel == null) {
            return;
        }
        // Old cards are removed first so each rebuild does not stack duplicates.
        scrollPanel.clearWidgets();

        List<WarpLocation> filtered = new ArrayList<>();
        for (WarpLocation warp : warps) {
            // An empty filter keeps every warp; otherwise a substring match on any of the four
            // fields is enough. render repeats this test, so both must stay in sync.
            if (currentFilter.isEmpty() ||
                    warp.name().toLowerCase(Locale.ROOT).contains(currentFilter) ||
                    warp.category().toLowerCase(Locale.ROOT).contains(currentFilter) ||
                    warp.description().toLowerCase(Locale.ROOT).contains(currentFilter) ||
                    warp.getDimensionDisplayName().toLowerCase(Locale.ROOT).contains(currentFilter)) {
                filtered.add(warp);
            }
        }

        // Cards use absolute screen coordinates starting 2 px below the panel top, 56 px apart, so
        // the third card sits at panel top + 114.
        int itemY = scrollPanel.getY() + 2;
        int cardHeight = 52;
        int spacing = 4;
        // Cards are inset 2 px on the left and are 10 px narrower than the panel.
        int cardWidth = scrollPanel.getWidth() - 10;

        for (WarpLocation warp : filtered) {
            WarpCardWidget card = new WarpCardWidget(
                    scrollPanel.getX() + 2,
                    itemY,
                    cardWidth,
                    cardHeight,
                    warp,
                    this
            );
            scrollPanel.addWidget(card);
            itemY += cardHeight + spacing;
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Render messages in empty panel
        if (warps.isEmpty()) {
            int emptyY = startY + 100;
            RenderUtils.drawCenteredText(
                    guiGraphics,
                    font,
                    Component.literal("§6§lAucun Warp Configuré"),
                    startX + windowWidth / 2,
                    emptyY,
                    0xFF00FF66
            );
            RenderUtils.drawCenteredText(
                    guiGraphics,
                    font,
                    Component.literal("§7Cliquez sur '+ NOUVEAU WARP' pour enregistrer votre position."),
                    startX + windowWidth / 2,
                    emptyY + 16,
                    0xFF70737C
            );
            RenderUtils.drawCenteredText(
                    guiGraphics,
                    font,
                    Component.literal("§8Ou utilisez la commande : §e/setwarp <nom> [description]"),
                    startX + windowWidth / 2,
                    emptyY + 30,
                    0xFF70737C
            );
        } else if (scrollPanel != null && currentFilter.length() > 0) {
            // Check if filter has no results
            boolean hasMatching = false;
            for (WarpLocation warp : warps) {
                if (warp.name().toLowerCase(Locale.ROOT).contains(currentFilter) ||
                        warp.category().toLowerCase(Locale.ROOT).contains(currentFilter) ||
                        warp.description().toLowerCase(Locale.ROOT).contains(currentFilter) ||
                        warp.getDimensionDisplayName().toLowerCase(Locale.ROOT).contains(currentFilter)) {
                    hasMatching = true;
                    break;
                }
            }

            if (!hasMatching) {
                int emptyY = startY + 110;
                RenderUtils.drawCenteredText(
                        guiGraphics,
                        font,
                        Component.literal("§7Aucun warp ne correspond à '§e" + currentFilter + "§7'"),
                        startX + windowWidth / 2,
                        emptyY,
                        0xFF70737C
                );
            }
        }
    }

    /**
     * A card for one warp. Its buttons are not registered with the screen, so the card forwards
     * clicks to them and draws them itself.
     */
    public static class WarpCardWidget extends AbstractWidget {
        private final WarpLocation warp;
        /**
         * Used only to close the screen after a teleport request.
         */
        private final StaffWarpScreen parentScreen;
        private final EryndorButton tpButton;
        private final EryndorButton deleteButton;

        public WarpCardWidget(
                int x,
                int y,
                int width,
                int height,
                WarpLocation warp,
                StaffWarpScreen parentScreen
        ) {
            super(x, y, width, height, Component.literal(warp.name()));
            this.warp = warp;
            this.parentScreen = parentScreen;

            int rightX = x + width;
            // Centers the 22 px buttons vertically; with a 52 px card they sit 15 px below the
            // card top.
            int btnY = y + (height - 22) / 2;

            // Teleport spans rightX - 105 to rightX - 30 and delete spans rightX - 26 to rightX -
            // 4, leaving a 4 px gap between them and a 4 px right margin.
            this.tpButton = new EryndorButton(
                    rightX - 105,
                    btnY,
                    75,
                    22,
                    Component.literal("§aTÉLÉPORT"),
                    btn -> {
                        // Payloads identify the warp by name only.
                        PacketDistributor.sendToServer(new TeleportToWarpPayload(warp.name()));
                        parentScreen.onClose();
                    }
            );

            this.deleteButton = new EryndorButton(
                    rightX - 26,
                    btnY,
                    22,
                    22,
                    Component.literal("§cX"),
                    btn -> {
                        // Delete leaves the screen open and does not touch the local list, which
                        // changes only through updateWarps or a new screen.
                        PacketDistributor.sendToServer(new DeleteWarpPayload(warp.name()));
                    }
            );
        }

        @Override
        public void setX(int x) {
            // Moving the card moves both buttons by the same offsets as the constructor. The null
            // checks cover calls made before the fields are assigned.
            super.setX(x);
            int rightX = x + width;
            if (tpButton != null) tpButton.setX(rightX - 105);
            if (deleteButton != null) deleteButton.setX(rightX - 26);
        }

        @Override
        public void setY(int y) {
            super.setY(y);
            // Same centering formula as the constructor, recomputed from the new y.
            int btnY = y + (height - 22) / 2;
            if (tpButton != null) tpButton.setY(btnY);
            if (deleteButton != null) deleteButton.setY(btnY);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // A hidden or inactive card ignores clicks entirely, including clicks on its buttons.
            if (!visible || !active) {
                return false;
            }
            // The buttons do not overlap, so the order only decides which one is tested first.
            if (tpButton.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
            if (deleteButton.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        @Override
        protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean isHovered = mouseX >= getX() && mouseX < getX() + width &&
                    mouseY >= getY() && mouseY < getY() + height;

            int bgColor = isHovered ? 0xFF232731 : 0xFF14161B;
            int borderColor = isHovered ? 0xFF00FF66 : 0xFF232731;
            RenderUtils.drawFlatRect(guiGraphics, getX(), getY(), width, height, bgColor, borderColor);

            // Icon
            int iconY = getY() + (height - 16) / 2;
            guiGraphics.renderItem(warp.getSafeIcon(), getX() + 6, iconY);

            // Header
            Minecraft mc = Minecraft.getInstance();
            RenderUtils.drawBoldText(
                    guiGraphics,
                    mc.font,
                    Component.literal("§f§l" + warp.name()),
                    getX() + 28,
                    getY() + 6,
                    0xFFFFFFFF
            );

            // Dimension tag and category tag
            int dimColor = getDimensionColor(warp.dimension().getPath());
            int badgeX = getX() + 28;
            int badgeY = getY() + 21;

            RenderUtils.drawBadge(
                    guiGraphics,
                    mc.font,
                    warp.getDimensionDisplayName().toUpperCase(Locale.ROOT),
                    badgeX,
                    badgeY,
                    0xFF14161B,
                    dimColor
            );

            // The category badge starts after the dimension badge: that badge's upper-case text
            // width plus 18 px.
            int catX = badgeX + mc.font.width(warp.getDimensionDisplayName().toUpperCase(Locale.ROOT)) + 18;
            RenderUtils.drawBadge(
                    guiGraphics,
                    mc.font,
                    warp.category(),
                    catX,
                    badgeY,
                    0xFF14161B,
                    0xFF00FF66
            );

            // Coordinates and description
            String detailText = "§7" + warp.getFormattedCoordinates();
            // The description is appended only when it is present and non-empty, after a gray
            // separator and in italics.
            if (warp.description() != null && !warp.description().isEmpty()) {
                detailText += " §8| §o" + warp.description();
            }
            RenderUtils.drawText(
                    guiGraphics,
                    mc.font,
                    Component.literal(detailText),
                    getX() + 28,
                    getY() + 37,
                    0xFF70737C
            );

            // Render buttons on top
            tpButton.render(guiGraphics, mouseX, mouseY, partialTick);
            deleteButton.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        /**
         * Compares only the path, ignoring case and namespace. Any path other than the three
         * listed falls back to blue.
         */
        private static int getDimensionColor(String path) {
            if ("overworld".equalsIgnoreCase(path)) {
                return 0xFF00FF66; // Green
            } else if ("the_nether".equalsIgnoreCase(path)) {
                return 0xFFFF4444; // Red
            } else if ("the_end".equalsIgnoreCase(path)) {
                return 0xFFCC44FF; // Purple
            }
            return 0xFF00D4FF; // Blue
        }

        /**
         * Narration is left empty, so the card adds nothing to narration output.
         */
        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        }
    }
}
