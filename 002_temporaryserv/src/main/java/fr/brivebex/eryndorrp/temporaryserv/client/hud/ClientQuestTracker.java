/*
 * Holds, in static client-only fields, the quest pinned to the HUD and whether it is shown.
 * toggleOrTrackQuest pins a quest or unpins the one already pinned at the same position.
 * abandonQuest clears everything, and onQuestCompleted clears it when the completed quest matches.
 * QuestHudOverlay reads isHudVisible, getTitle, getDescription and getRequirements each frame.
 * isHudVisible needs both the tracking flag and the visibility flag.
 */
package fr.brivebex.eryndorrp.temporaryserv.client.hud;

import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Statut purement client pour mémoriser la quête épinglée et sa visibilité à l'écran.
 */
public final class ClientQuestTracker {

    private ClientQuestTracker() {}

    private static boolean isTracking = false;
    private static boolean hudVisible = true;
    private static BlockPos currentPos = null;
    private static String currentTitle = "";
    private static String currentDescription = "";
    private static final List<QuestItemRequirement> currentRequirements = new ArrayList<>();

    /**
     * Toggle (Épingler / Désépingler) la quête dans le HUD.
     */
    public static void toggleOrTrackQuest(@Nullable BlockPos pos, String title, String description, List<QuestItemRequirement> reqs) {
        // Unpinning only resets the flag and the position; the title and list stay until the next
        // pin. A quest pinned with a null position can never match here, so calling again re-pins
        // it.
        if (isTracking && currentPos != null && currentPos.equals(pos)) {
            isTracking = false;
            currentPos = null;
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.displayClientMessage(
                        Component.literal("§7[Quête] Suivi de quête désactivé."), true);
            }
            return;
        }

        // Any other call replaces the pinned quest and forces the panel visible, even if it was
        // hidden before.
        isTracking = true;
        hudVisible = true; // Afficher dès l'activation du suivi
        currentPos = pos;
        currentTitle = title != null ? title : "Mission Tactique";
        currentDescription = description != null ? description : "";
        currentRequirements.clear();
        if (reqs != null) {
            currentRequirements.addAll(reqs);
        }

        if (Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.displayClientMessage(
                    Component.literal("§a[Quête Active] §f" + currentTitle + " §7épinglée sur le HUD."), true);
        }
    }

    /**
     * Désépingle immédiatement la quête active.
     */
    public static void abandonQuest() {
        isTracking = false;
        currentPos = null;
        currentTitle = "";
        currentDescription = "";
        currentRequirements.clear();
    }

    /**
     * Termine automatiquement la tâche active si elle correspond à la quête accomplie.
     */
    public static void onQuestCompleted(@Nullable BlockPos pos, String title) {
        // If no position was stored, any completion clears the quest. Otherwise the position must
        // match or the titles must be equal ignoring case: a quest "Bois" pinned at (1,2,3) is
        // cleared by a completion titled "bois" reported from another block.
        if (isTracking && (currentPos == null || currentPos.equals(pos) || currentTitle.equalsIgnoreCase(title))) {
            abandonQuest();
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.displayClientMessage(
                        Component.literal("§a[Quête] Mission accomplie ! Suivi retiré."), true);
            }
        }
    }

    public static boolean isTracking() {
        return isTracking;
    }

    public static boolean isHudVisible() {
        // hudVisible can stay true after unpinning; the tracking flag alone then hides the panel.
        return isTracking && hudVisible;
    }

    public static void setHudVisible(boolean visible) {
        hudVisible = visible;
    }

    public static void toggleHudVisibility() {
        // Flipping this while nothing is tracked has no visible effect, and the next pin resets it
        // to true.
        hudVisible = !hudVisible;
    }

    public static String getTitle() {
        return currentTitle;
    }

    public static String getDescription() {
        return currentDescription;
    }

    public static List<QuestItemRequirement> getRequirements() {
        // Returns the live list that the next pin or abandon clears.
        return currentRequirements;
    }
}
