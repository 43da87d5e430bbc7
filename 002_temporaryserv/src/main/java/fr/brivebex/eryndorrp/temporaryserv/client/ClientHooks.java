package fr.brivebex.eryndorrp.temporaryserv.client;

import fr.brivebex.eryndorrp.temporaryserv.client.screen.QuestCreatorScreen;
import fr.brivebex.eryndorrp.temporaryserv.client.screen.QuestOverviewScreen;
import fr.brivebex.eryndorrp.temporaryserv.client.screen.StaffWarpCreateScreen;
import fr.brivebex.eryndorrp.temporaryserv.client.screen.StaffWarpScreen;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpLocation;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Dispatcheur centralisé de l'interface client (Lancement des écrans UI).
 */
public final class ClientHooks {

    private ClientHooks() {}

    public static void openQuestCreatorScreen() {
        // Null means no target block.
        openQuestCreatorScreen(null);
    }

    /**
     * Ouvre l'interface pour créer une tâche, éventuellement sur un bloc ciblé.
     */
    public static void openQuestCreatorScreen(@Nullable BlockPos targetPos) {
        // Always replaces whatever screen is open.
        Minecraft.getInstance().setScreen(new QuestCreatorScreen(targetPos));
    }

    /**
     * Ouvre l'écran d'aperçu des quêtes.
     */
    public static void openQuestOverviewScreen() {
        Minecraft.getInstance().setScreen(new QuestOverviewScreen());
    }

    /**
     * Ouvre le téléporteur staff, ou met à jour ses warps s'il est déjà ouvert.
     */
    public static void openStaffWarpScreen(List<WarpLocation> warps) {
        Minecraft mc = Minecraft.getInstance();
        // When the warp screen is already open, only its list is refreshed. The existing screen
        // object, and any state it holds, is kept.
        if (mc.screen instanceof StaffWarpScreen warpScreen) {
            warpScreen.updateWarps(warps);
        } else {
            mc.setScreen(new StaffWarpScreen(warps));
        }
    }

    public static void openStaffWarpCreateScreen(List<WarpLocation> warps) {
        // Unlike openStaffWarpScreen, this always opens a new screen.
        Minecraft.getInstance().setScreen(new StaffWarpCreateScreen(warps));
    }
}
