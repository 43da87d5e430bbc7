/*
 * Checks the client quest tracker and the screens that show it. A tracked task-block quest appears
 * on the HUD with live counts. QuestOverviewScreen is opened from the inventory by its image
 * button or by the core UI side tab, and it can hide, show or abandon tracking. ClientQuestTracker
 * keeps static state across the client, which is why TaskWorld resets it before each test. The
 * last test calls the tracker directly to pin down its toggle and completion-matching rules.
 */
package fr.brivebex.eryndorrp.temporaryserv.client;

import static fr.brivebex.eryndorrp.temporaryserv.block.TaskWorld.TASK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivebex.eryndorrp.coreui.api.inventory.tab.EryndorInventoryTabs;
import fr.brivebex.eryndorrp.coreui.api.inventory.tab.InventoryTab;
import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;
import fr.brivebex.eryndorrp.temporaryserv.block.TaskWorld;
import fr.brivebex.eryndorrp.temporaryserv.client.hud.ClientQuestTracker;
import fr.brivebex.eryndorrp.temporaryserv.client.screen.QuestOverviewScreen;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The quest HUD and the journal opened from the inventory (recipe-book button, side tab). */
class QuestHudTest {
    @TempDir
    Path gameDir;

    @Test
    void hudAndJournalFollowTheTrackedQuest() {
        TaskWorld w = new TaskWorld(gameDir, "Bob", 0, false);
        w.task().setQuest("Ravitaillement", "Fer pour la forge", List.of(new QuestItemRequirement(new ItemStack(Items.IRON_INGOT), 16)));
        // The right-click starts tracking the quest set directly on the server block entity.
        w.host.useItemOn(TASK);
        w.give(1, new ItemStack(Items.IRON_INGOT, 10));
        // The count follows the inventory after the give tick, showing 10 of 16.
        assertTrue(w.host.draw().containsAll(List.of("QUÊTE ACTIVE", "Ravitaillement", "Fer pour la forge", "item.min.. : 10/16")));

        w.host.client.setScreen(new InventoryScreen(w.host.client.player)); // the inventory key
        // The first ImageButton on the inventory screen is the one that opens the journal.
        w.click(w.widget(ImageButton.class, null).getX() + 2, w.widget(ImageButton.class, null).getY() + 2);
        assertTrue(w.host.client.screen instanceof QuestOverviewScreen);
        // The journal writes the full item key. Its status reads EN COURS while short and switches
        // once the 10 + 6 ingots reach 16.
        assertTrue(w.host.draw().containsAll(List.of("EN COURS", "item.minecraft.iron_ingot : 10/16")));
        w.give(2, new ItemStack(Items.IRON_INGOT, 6));
        assertTrue(w.host.draw().containsAll(List.of("OBJECTIFS ATTEINTS", "item.minecraft.iron_ingot : 16/16")));

        // The button label flips each click: hide, show, hide, so the HUD ends up hidden once the
        // screen closes.
        w.click("MASQUER L'AFFICHAGE HUD");
        w.click("AFFICHER SUR LE HUD");
        w.click("MASQUER L'AFFICHAGE HUD");
        w.host.client.setScreen(null);
        assertFalse(w.host.draw().contains("QUÊTE ACTIVE"));

        w.host.client.setScreen(new QuestOverviewScreen());
        w.click("ABANDONNER LE SUIVI");
        // After abandoning, the journal shows its empty state and the tracker reports no quest.
        assertTrue(w.host.draw().containsAll(List.of("INACTIF", "Aucune quête en cours", "FERMER")));
        assertFalse(ClientQuestTracker.isTracking());
    }

    /** The journal's tab among eryndor_core_ui's inventory side tabs, which replace the recipe-book button in the game. */
    @Test
    void inventorySideTabOpensTheJournal() {
        TaskWorld w = new TaskWorld(gameDir, "Bob", 0, false);
        w.task().setQuest("Ravitaillement", "Fer pour la forge", List.of(new QuestItemRequirement(new ItemStack(Items.IRON_INGOT), 16)));
        w.host.useItemOn(TASK);
        w.host.client.setScreen(new InventoryScreen(w.host.client.player));
        // orElseThrow fails the test when no visible tab carries the journal id.
        InventoryTab tab = EryndorInventoryTabs.getVisibleTabs(w.host.client.player).stream()
                .filter(t -> t.getId().equals(EryndorTemporaryServ.loc("quest_journal"))).findFirst().orElseThrow();
        // The tab is invoked directly with the current screen, not through a mouse click.
        tab.onClick(w.host.client, w.host.client.screen);
        assertTrue(w.host.client.screen instanceof QuestOverviewScreen);
        assertTrue(w.host.draw().containsAll(List.of("EN COURS", "Ravitaillement", "item.minecraft.iron_ingot : 0/16")), w.host.draw().toString());
    }

    /** The same position untracks, another retracks and shows the HUD again; completion matches by position or title. */
    @Test
    void trackerTogglesByPositionAndMatchesCompletion() {
        // Only boots the client and clears the tracker; the tracker is then called directly.
        new TaskWorld(gameDir, "Bob", 0, false);
        BlockPos a = new BlockPos(1, 2, 3), b = new BlockPos(4, 5, 6);
        ClientQuestTracker.toggleOrTrackQuest(a, "A", "", List.of());
        // Tracking the same position again untracks it.
        ClientQuestTracker.toggleOrTrackQuest(a, "A", "", List.of());
        assertFalse(ClientQuestTracker.isTracking());
        ClientQuestTracker.toggleOrTrackQuest(a, "A", "", List.of());
        ClientQuestTracker.setHudVisible(false);
        // A different position tracks even with null fields, shows the HUD again although it was
        // hidden, and falls back to the default title.
        ClientQuestTracker.toggleOrTrackQuest(b, null, null, null);
        assertTrue(ClientQuestTracker.isHudVisible());
        assertEquals("Mission Tactique", ClientQuestTracker.getTitle());

        // Neither position a nor title A matches the tracked quest at b, so tracking continues.
        ClientQuestTracker.onQuestCompleted(a, "A");
        assertTrue(ClientQuestTracker.isTracking());
        // The title matches despite differing case, so tracking ends.
        ClientQuestTracker.onQuestCompleted(a, "mission tactique");
        assertFalse(ClientQuestTracker.isTracking());
        ClientQuestTracker.toggleOrTrackQuest(b, "B", "", List.of());
        // The position matches although the title differs.
        ClientQuestTracker.onQuestCompleted(b, "autre");
        assertFalse(ClientQuestTracker.isTracking());
        ClientQuestTracker.toggleOrTrackQuest(null, "C", "", List.of());
        // With a null position, a repeat call does not untrack.
        ClientQuestTracker.toggleOrTrackQuest(null, "C", "", List.of());
        assertTrue(ClientQuestTracker.isTracking());
        // Here completion ends tracking although neither its position nor its title matches the
        // tracked quest.
        ClientQuestTracker.onQuestCompleted(a, "autre");
        assertFalse(ClientQuestTracker.isTracking());
    }
}
