/*
 * Shows the quest held by ClientQuestTracker, or an idle message when nothing is tracked. A
 * tracked quest gets a status badge, its title and description, and one card per required item
 * comparing the player's current count with the target. init picks the buttons from the tracker
 * state, and the HUD toggle and abandon buttons change that state, then call rebuildWidgets so
 * init runs again and the buttons match. render recomputes progress every frame from the main
 * inventory, so counts update live without stored state.
 */
package fr.brivebex.eryndorrp.temporaryserv.client.screen;

import fr.brivebex.eryndorrp.coreui.api.screen.EryndorScreen;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorButton;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;
import fr.brivebex.eryndorrp.temporaryserv.client.hud.ClientQuestTracker;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class QuestOverviewScreen extends EryndorScreen {
    public QuestOverviewScreen() {
        super(Component.literal("JOURNAL DE QUÊTE"));
    }

    @Override
    protected void init() {
        // Assigned before super.init(); positions below are taken from startX and startY after it.
        this.windowWidth = 320;
        this.windowHeight = 220;
        super.init();

        int contentX = startX + 12;
        int contentWidth = windowWidth - 24;

        int bottomY = startY + windowHeight - 28;

        // While tracking, the HUD toggle sits 26 px above the abandon button at the window bottom;
        // otherwise a single close button takes that spot.
        if (ClientQuestTracker.isTracking()) {
            String hudText = ClientQuestTracker.isHudVisible() ? "MASQUER L'AFFICHAGE HUD" : "AFFICHER SUR LE HUD";
            addRenderableWidget(new EryndorButton(contentX, bottomY - 26, contentWidth, 22, Component.literal(hudText), btn -> {
                ClientQuestTracker.toggleHudVisibility();
                rebuildWidgets();
            }));

            addRenderableWidget(new EryndorButton(contentX, bottomY, contentWidth, 22, Component.literal("§cABANDONNER LE SUIVI"), btn -> {
                ClientQuestTracker.abandonQuest();
                // After abandoning, the rebuild sees no tracked quest and swaps both buttons for
                // the close button.
                rebuildWidgets();
            }));
        } else {
            addRenderableWidget(new EryndorButton(contentX, bottomY, contentWidth, 22, Component.literal("FERMER"), btn -> this.onClose()));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int contentX = startX + 12;
        int contentWidth = windowWidth - 24;
        int currentY = startY + 32;

        if (ClientQuestTracker.isTracking()) {
            // Header en-tête
            List<QuestItemRequirement> reqs = ClientQuestTracker.getRequirements();
            // Starts true and becomes false at the first requirement short of its target, so an
            // empty requirement list counts as complete.
            boolean allComplete = true;
            Player player = Minecraft.getInstance().player;
            
            if (player != null) {
                for (QuestItemRequirement req : reqs) {
                    int count = 0;
                    // Sums every stack whose item and components match, so split stacks add up: 10
                    // + 8 iron ingots meet a target of 16.
                    for (ItemStack stack : player.getInventory().items) {
                        if (ItemStack.isSameItemSameComponents(stack, req.item())) {
                            count += stack.getCount();
                        }
                    }
                    if (count < req.count()) {
                        allComplete = false;
                        break;
                    }
                }
            }

            if (allComplete) {
                RenderUtils.drawBadge(guiGraphics, font, "OBJECTIFS ATTEINTS", contentX, currentY, 0xFF14161B, 0xFF00FF66);
            } else {
                RenderUtils.drawBadge(guiGraphics, font, "EN COURS", contentX, currentY, 0xFF14161B, 0xFFFFAA00);
            }
            currentY += 16;

            RenderUtils.drawText(guiGraphics, font, Component.literal("§f§l" + ClientQuestTracker.getTitle()), contentX, currentY, 0xFFFFFFFF);
            currentY += 12;

            String desc = ClientQuestTracker.getDescription();
            // An empty description draws nothing and takes no vertical space.
            if (!desc.isEmpty()) {
                RenderUtils.drawText(guiGraphics, font, Component.literal("§7" + desc), contentX, currentY, 0xFF70737C);
                currentY += 14;
            }

            // Trait de séparation
            RenderUtils.drawFlatRect(guiGraphics, contentX, currentY, contentWidth, 1, 0xFF232731, 0xFF232731);
            currentY += 6;

            RenderUtils.drawLabel(guiGraphics, font, Component.literal("OBJECTIFS REQUIS :"), contentX, currentY, 0xFF00FF66);
            currentY += 10;

            // Affichage de la liste des objets requis
            if (player != null) {
                // Recounts each requirement rather than reusing the badge loop, which stops at the
                // first shortfall and keeps no per-item totals.
                for (QuestItemRequirement req : reqs) {
                    int countInInv = 0;
                    for (ItemStack stack : player.getInventory().items) {
                        if (ItemStack.isSameItemSameComponents(stack, req.item())) {
                            countInInv += stack.getCount();
                        }
                    }

                    // Complete cards get a green border and green text; incomplete ones show the
                    // current count in yellow.
                    boolean complete = countInInv >= req.count();
                    
                    // Couleur de carte requise
                    int cardHeight = 20;
                    RenderUtils.drawFlatRect(guiGraphics, contentX, currentY, contentWidth, cardHeight, 0xFF14161B, complete ? 0xFF00FF66 : 0xFF232731);
                    
                    // Item visuel
                    guiGraphics.renderItem(req.item(), contentX + 2, currentY + 2);
                    
                    // Détails de progression
                    String name = req.item().getHoverName().getString();
                    String progress = complete ? "§a" + name + " : §a" + countInInv + "§7/" + req.count() : "§f" + name + " : §e" + countInInv + "§7/" + req.count();
                    RenderUtils.drawText(guiGraphics, font, Component.literal(progress), contentX + 22, currentY + 6, 0xFFFFFFFF);
                    
                    // Cards stack at a 23 px pitch, a 20 px card plus a 3 px gap.
                    currentY += cardHeight + 3;
                }
                
                // The hint shows only when every requirement is met, matching the badge computed
                // above.
                if (allComplete) {
                    currentY += 2;
                    RenderUtils.drawText(guiGraphics, font, Component.literal("§a✔ Rapportez les ressources au tableau pour valider."), contentX, currentY, 0xFFFFFFFF);
                }
            }
        } else {
            // État aucun tracking
            currentY += 20;
            RenderUtils.drawBadge(guiGraphics, font, "INACTIF", contentX, currentY, 0xFF14161B, 0xFF70737C);
            currentY += 18;
            
            RenderUtils.drawText(guiGraphics, font, Component.literal("§f§lAucune quête en cours"), contentX, currentY, 0xFFFFFFFF);
            currentY += 14;
            RenderUtils.drawText(guiGraphics, font, Component.literal("§7Faites un clic droit sur un panneau Task"), contentX, currentY, 0xFF70737C);
            currentY += 10;
            RenderUtils.drawText(guiGraphics, font, Component.literal("§7dans le monde pour démarrer une mission."), contentX, currentY, 0xFF70737C);
        }
    }
}
