/*
 * Drives QuestCreatorScreen through TaskWorld clicks and typing at computed widget positions. Rows
 * are found by geometry relative to the requirement scroll panel, and the inventory grid sits
 * below that panel. The tests cover editing title, description and requirements, saving them onto
 * the block and reopening them, and the step rules of the row buttons. They also cover scrolling
 * rows into view and the server's permission check on save.
 */
package fr.brivebex.eryndorrp.temporaryserv.client;

import static fr.brivebex.eryndorrp.temporaryserv.block.TaskWorld.TASK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivebex.eryndorrp.coreui.api.widget.EryndorScrollPanel;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTextBox;
import fr.brivebex.eryndorrp.temporaryserv.block.TaskBlock;
import fr.brivebex.eryndorrp.temporaryserv.block.TaskWorld;
import fr.brivebex.eryndorrp.temporaryserv.client.screen.QuestCreatorScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The quest creator screen, its save and the server's check. */
class QuestCreatorScreenTest {
    /**
     * Matched against the button text after widget strips its formatting codes.
     */
    private static final String SAVE = "ENREGISTRER LA QUÊTE SUR LE BLOC (VERT)";

    @TempDir
    Path gameDir;

    @Test
    void creatorEditsAQuestAndSavesItOnTheBlock() {
        TaskWorld w = new TaskWorld(gameDir, "Admin", 4, true);
        w.give(1, new ItemStack(Items.DIAMOND, 3));
        w.openCreator();
        // A new creator opens with the default quest, and item names are cut to a short prefix
        // followed by two dots.
        assertTrue(w.host.draw().containsAll(List.of("Mission de Ravitaillement", "Rapporter les ressources demandées.", "item.minecraft.iro.. (x16)")));
        // typeInto selects all before typing, so the default text is replaced rather than
        // extended.
        w.typeInto(w.widget(EryndorTextBox.class, "Titre"), "Forge");
        w.typeInto(w.widget(EryndorTextBox.class, "Description"), "Apporter du fer");
        gridClick(w, 1); // the diamond (slot 0 of the grid is the quest creator)
        // Clicking the same grid item again raises that row's count instead of adding a second
        // row.
        gridClick(w, 1);
        assertTrue(w.host.draw().contains("item.minecraft.dia.. (x2)"));
        // Plus on row 0 takes iron from 16 to 17, and X on row 1 drops the diamond row.
        rowClick(w, 0, "+");
        rowClick(w, 1, "X");
        assertTrue(w.host.draw().contains("item.minecraft.iro.. (x17)"));
        assertFalse(w.host.draw().contains("item.minecraft.dia.. (x2)"));

        w.click(SAVE);
        assertNull(w.host.client.screen);
        // Only one requirement is left after the diamond row was removed, so the chat line reports
        // 1.
        assertEquals("[Quête Assignée au Bloc] Forge (1 items requis) - Bloc activé en vert !", w.last());
        assertTrue(w.state().getValue(TaskBlock.LIT));
        assertEquals("Apporter du fer", w.task().getQuestDescription());
        assertEquals(17, w.task().getRequirements().get(0).count());

        // Reopening on the block shows the saved values instead of the defaults.
        w.openCreator();
        assertTrue(w.host.draw().containsAll(List.of("Forge", "Apporter du fer", "item.minecraft.iro.. (x17)")));
    }

    /** + goes by 1 up to 64 then by 16, - mirrors it and stops at 1; the last row cannot be removed. */
    @Test
    void rowButtonsStepTheCount() {
        TaskWorld w = new TaskWorld(gameDir, "Admin", 4, true);
        w.give(1, new ItemStack(Items.DIAMOND));
        w.openCreator();
        // 47 clicks take the count from 16 to 63 in steps of 1.
        for (int i = 16; i < 63; i++) rowClick(w, 0, "+");
        assertTrue(w.host.draw().contains("item.minecraft.iro.. (x63)"));
        // From 63, one plus reaches 64 and the next jumps by 16 to 80.
        for (String button : List.of("+", "+")) rowClick(w, 0, button);
        assertTrue(w.host.draw().contains("item.minecraft.iro.. (x80)"));
        // Minus mirrors this: 80 drops to 64, then 64 drops by 1 to 63.
        rowClick(w, 0, "-");
        assertTrue(w.host.draw().contains("item.minecraft.iro.. (x64)"));
        rowClick(w, 0, "-");
        assertTrue(w.host.draw().contains("item.minecraft.iro.. (x63)"));

        gridClick(w, 1); // a new requirement starts at 1
        // The new row is already at 1, so minus leaves it there.
        rowClick(w, 1, "-");
        assertTrue(w.host.draw().contains("item.minecraft.dia.. (x1)"));
        rowClick(w, 1, "X");
        // X on the only remaining row does nothing, so iron stays at 63.
        rowClick(w, 0, "X");
        assertTrue(w.host.draw().contains("item.minecraft.iro.. (x63)"));
    }

    /** A fourth row lies below the panel until it is scrolled into view, with its icon and count. */
    @Test
    void requirementRowsFollowThePanelScroll() {
        TaskWorld w = new TaskWorld(gameDir, "Admin", 4, true);
        List<ItemStack> items = List.of(new ItemStack(Items.DIAMOND), new ItemStack(Items.EGG), new ItemStack(Items.COMPASS));
        for (int i = 0; i < items.size(); i++) w.give(i + 1, items.get(i));
        w.openCreator();
        // Three grid items plus the default iron row make four rows, and only three fit in the
        // panel.
        for (int i = 1; i <= items.size(); i++) gridClick(w, i);
        assertFalse(w.host.draw().contains("item.minecraft.com.. (x1)"));
        EryndorScrollPanel panel = w.widget(EryndorScrollPanel.class, null);
        // A vertical delta of -1 scrolls the panel down.
        w.host.client.screen.mouseScrolled(panel.getX() + 5, panel.getY() + 5, 0, -1);
        assertTrue(w.host.draw().contains("item.minecraft.com.. (x1)"));
    }

    /** The server refuses a level-0 survival player, not a level-2 one; used in the air, the creator targets nothing. */
    @Test
    void onlyCreativeOrLevelTwoMaySaveAQuest() {
        // Bob is level 0 and not creative, so the server rejects the save and leaves the block
        // unlit and questless.
        TaskWorld w = new TaskWorld(gameDir, "Bob", 0, false);
        w.openCreator();
        w.click(SAVE);
        assertEquals("Vous devez être en mode créatif pour configurer une quête.", w.last());
        assertFalse(w.state().getValue(TaskBlock.LIT));
        assertFalse(w.task().hasQuest());

        // Raising the server-side level to 2 lets the same survival player save.
        w.host.player.permissionLevel = 2;
        w.openCreator();
        w.click(SAVE);
        assertTrue(w.state().getValue(TaskBlock.LIT));

        // Used with no target block, the creator opens with a save button labelled without the
        // block suffix, and clicking it just closes the screen.
        w.host.useItemOn(null);
        assertTrue(w.host.client.screen instanceof QuestCreatorScreen);
        w.click("ENREGISTRER LA QUÊTE");
        assertNull(w.host.client.screen);
    }

    /** Clicks slot i of the screen's inventory grid (below the requirement panel). */
    private static void gridClick(TaskWorld w, int i) {
        EryndorScrollPanel panel = w.widget(EryndorScrollPanel.class, null);
        // Grid slots are 20 pixels wide and the grid starts 12 pixels below the panel, so i = 1 is
        // clicked at x = panel x + 30, centred in its slot.
        w.click(panel.getX() + i * 20 + 10, panel.getY() + panel.getHeight() + 12 + 10);
    }

    /** Clicks a button of requirement row i: X, + and - from the panel's right edge. */
    private static void rowClick(TaskWorld w, int row, String button) {
        EryndorScrollPanel panel = w.widget(EryndorScrollPanel.class, null);
        // Buttons sit 20 pixels apart leftwards from the right edge, indexed X 0, + 1, - 2. For a
        // panel at x 100 and width 200, + gives right = 100 + 2 + 200 - 10 - 20 = 272, clicked at
        // 263. Rows are 22 pixels tall, so row 1 is clicked at y = panel y + 33.
        int right = panel.getX() + 2 + panel.getWidth() - 10 - 20 * List.of("X", "+", "-").indexOf(button);
        w.click(right - 9, panel.getY() + 2 + row * 22 + 9);
    }
}
