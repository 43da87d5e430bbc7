/*
 * Draws the pinned quest as a panel in the top-right corner on every HUD render, but only while
 * ClientQuestTracker reports it visible, the GUI is not hidden, a player exists and the quest has
 * requirements. The panel height is worked out first from the header and the number of
 * requirements. Then each requirement is drawn with a count of the matching stacks in the player's
 * main inventory.
 */
package fr.brivebex.eryndorrp.temporaryserv.client.hud;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Superposition visuelle tactique du HUD d'épinglage dans le coin supérieur droit de l'écran.
 */
public class QuestHudOverlay {

    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!ClientQuestTracker.isHudVisible()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.player == null) return;

        Font font = mc.font;
        List<QuestItemRequirement> reqs = ClientQuestTracker.getRequirements();
        // A pinned quest with no required items draws no panel at all, even if it has a title.
        if (reqs.isEmpty()) return;

        String title = ClientQuestTracker.getTitle();
        String desc = ClientQuestTracker.getDescription();

        int hudWidth = 145;
        int padding = 4;
        // The description line is dropped when it is empty or repeats the title, ignoring case.
        boolean showDesc = !desc.isEmpty() && !desc.equalsIgnoreCase(title);

        int headerHeight = showDesc ? 32 : 22;
        int reqHeight = reqs.size() * 16;
        // With a description and 3 requirements: 32 + 3*16 + 4 + 4 = 88 pixels tall.
        int totalHeight = headerHeight + reqHeight + padding + 4;

        // The panel ends 6 pixels from the right edge; on a 427-wide GUI, x = 427 - 145 - 6 = 276.
        int x = guiGraphics.guiWidth() - hudWidth - 6;
        int y = 14;

        int bgColor = 0xDD0D0E11;
        int borderColor = 0xFF00FF66;

        RenderUtils.drawFlatRect(guiGraphics, x, y, hudWidth, totalHeight, bgColor, borderColor);

        // En-tête
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("QUÊTE ACTIVE"), x + padding, y + padding, 0xFF00FF66);

        // Titre de quête
        String displayTitle = title;
        // Titles over 18 characters keep 16 characters plus "..", so a 25-character title shows as
        // 18.
        if (displayTitle.length() > 18) displayTitle = displayTitle.substring(0, 16) + "..";
        RenderUtils.drawText(guiGraphics, font, Component.literal("§f§l" + displayTitle), x + padding, y + padding + 9, 0xFFFFFFFF);

        // Rows start below the "QUÊTE ACTIVE" label and the title line, at y + 24.
        int currentY = y + padding + 20;
        // Description
        if (showDesc) {
            String displayDesc = desc;
            // The same cut for the description: over 22 characters becomes 20 plus "..".
            if (displayDesc.length() > 22) displayDesc = displayDesc.substring(0, 20) + "..";
            RenderUtils.drawText(guiGraphics, font, Component.literal("§7" + displayDesc), x + padding, currentY, 0xFF70737C);
            currentY += 10;
        }

        // Ligne de séparation
        RenderUtils.drawFlatRect(guiGraphics, x + padding, currentY - 1, hudWidth - padding * 2, 1, 0xFF232731, 0xFF232731);
        currentY += 2;

        // Liste d'objectifs dynamique HUD
        Player player = mc.player;
        for (QuestItemRequirement req : reqs) {
            int countInInv = 0;
            // Only the main inventory list is scanned; armor and offhand stacks are not counted.
            for (ItemStack stack : player.getInventory().items) {
                // Stacks count only with the same item and identical components, so a renamed or
                // enchanted copy is not counted.
                if (ItemStack.isSameItemSameComponents(stack, req.item())) {
                    countInInv += stack.getCount();
                }
            }

            // Example: 5 items owned against a need of 3 gives "5/3" in green; 2 of 3 shows the
            // count in yellow.
            boolean isComplete = countInInv >= req.count();
            guiGraphics.renderItem(req.item(), x + padding, currentY - 2);

            String itemName = req.item().getHoverName().getString();
            // Item names over 10 characters keep 8 characters plus "..".
            if (itemName.length() > 10) itemName = itemName.substring(0, 8) + "..";

            String progressText = isComplete
                    ? "§a" + itemName + " : §a" + countInInv + "§7/" + req.count()
                    : "§f" + itemName + " : §e" + countInInv + "§7/" + req.count();

            RenderUtils.drawText(guiGraphics, font, Component.literal(progressText), x + padding + 18, currentY + 2, 0xFFFFFFFF);
            // The 16-pixel step per row matches the reqHeight used to size the background.
            currentY += 16;
        }
    }
}
