/*
 * Tests of the role screen opened by /role, plus public static helpers that other tests use to
 * find widgets, click tabs and read or click role cards. The helpers derive screen positions from
 * widget geometry. Tabs are 90 px wide, and cards are 50 px tall in a panel that scrolls 20 px per
 * notch, as the arithmetic in clickCard uses them. Cards are read off the drawn text while the
 * panel is scrolled from top to bottom.
 */
package fr.brivebex.eryndorrp.coreui.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import fr.brivebex.eryndorrp.coreui.api.widget.EryndorScrollPanel;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTabPanel;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTextBox;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** The role screen opened by /role, its target box, tabs and cards. */
public class RoleScreenTest {
    @TempDir Path dir;
    final List<String> out = new ArrayList<>();

    /**
     * First child of the screen of the given type; throws when the screen has none.
     */
    public static <T> T child(Screen s, Class<T> type) {
        return s.children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    public static void clickTab(Host host, int index) {
        EryndorTabPanel tabs = child(host.client.screen, EryndorTabPanel.class);
        // Clicks the middle of the tab: index 2 lands at x + 225 and y + 5.
        host.client.screen.mouseClicked(tabs.getX() + 90 * index + 45, tabs.getY() + 5, 0);
    }

    /**
     * Scrolls with the mouse inside the panel; positive notches move toward the top.
     */
    private static void scroll(Screen s, EryndorScrollPanel panel, double notches) {
        s.mouseScrolled(panel.getX() + 5, panel.getY() + 5, 0, notches);
    }

    /** The cards of the open tab ("id ATTRIBUER" or "id ACTIF"), read by scrolling from the top to the end. */
    public static List<String> cards(Host host) {
        // First scrolls 100 notches toward the top, then draws 25 times, moving down one notch
        // between draws. A line starting with PRIORITÉ loses everything up to "ID : " and gets the
        // next line appended, or the line after that when the next one is ACTUEL. Cards already
        // seen are skipped, so the list keeps the order of first appearance.
        Screen s = host.client.screen;
        EryndorScrollPanel panel = child(s, EryndorScrollPanel.class);
        List<String> cards = new ArrayList<>();
        scroll(s, panel, 100);
        for (int n = 0; n < 25; n++, scroll(s, panel, -1)) {
            List<String> drawn = host.draw();
            for (int i = 0; i < drawn.size(); i++) {
                if (!drawn.get(i).startsWith("PRIORITÉ")) continue;
                String card = drawn.get(i).replaceAll("PRIORITÉ .*ID : ", "") + " " + drawn.get(i + (drawn.get(i + 1).equals("ACTUEL") ? 2 : 1));
                if (!cards.contains(card)) cards.add(card);
            }
        }
        return cards;
    }

    /** Clicks the button of the n-th card (from 0) of the open tab, its panel scrolled to show it. */
    public static void clickCard(Host host, int n) {
        Screen s = host.client.screen;
        EryndorScrollPanel panel = child(s, EryndorScrollPanel.class);
        // Largest scroll offset in pixels: 50 per card, less 6, less the panel height, never below
        // 0.
        int max = Math.max(0, 50 * cards(host).size() - 6 - panel.getHeight());
        scroll(s, panel, 100); // to the top, then down
        // Integer notches toward the card: for n = 3, 150 / 20 gives 7 notches down.
        scroll(s, panel, -(50 * n / 20));
        // Card top inside the view: 50n less the offset scrolled, capped by max. For n = 3 with a
        // large max this is 150 − 140 = 10.
        int shown = 50 * n - Math.min(50 * n / 20 * 20, max);
        // Clicks 89 px left of the panel's right edge and 22 px below the card's top.
        s.mouseClicked(panel.getX() + panel.getWidth() - 8 - 86 + 5, panel.getY() + shown + 22, 0);
    }

    @Test
    void targetBoxTabsAndAssignSendTheRoleCommand() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        ServerPlayer bob = host.login("Bob", 0, Level.OVERWORLD, BlockPos.ZERO);
        host.type("/role");
        assertTrue(host.draw().containsAll(List.of("Admin", "JOUEUR CIBLÉ : Admin")));
        clickTab(host, 1);
        assertTrue(cards(host).contains("staff ACTIF"));

        EryndorTextBox box = child(host.client.screen, EryndorTextBox.class);
        host.client.screen.mouseClicked(box.getX() + 5, box.getY() + 5, 0);
        host.client.screen.keyPressed(269, 0, 0); // End, then Backspace five times
        for (int i = 0; i < 5; i++) host.client.screen.keyPressed(259, 0, 0);
        // The five backspaces remove "Admin", so the box then holds only Bob. Bob does not hold
        // staff, so the staff card offers ATTRIBUER.
        for (char c : "Bob".toCharArray()) host.client.screen.charTyped(c, 0);
        assertEquals("Bob", box.getValue());
        assertTrue(cards(host).contains("staff ATTRIBUER"));
        clickTab(host, 2);
        // Card 0 of tab 2 is empereur_emeraude, so Bob's last message names that role.
        clickCard(host, 0);
        assertTrue(bob.received.get(bob.received.size() - 1).getString().endsWith("Votre rôle a été défini sur : [Empereur d'Émeraude] "));
        host.stop();
    }

    @Test
    void eachTabListsItsRoles() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        host.type("/role");
        List<List<String>> tabs = new ArrayList<>();
        for (int tab = 0; tab < 4; tab++) {
            clickTab(host, tab); // the last list was left scrolled to its end
            assertTrue(host.draw().stream().anyMatch(line -> line.startsWith("PRIORITÉ")), "tab " + tab + " shows cards");
            // Keeps only the id of each card, dropping its status.
            tabs.add(cards(host).stream().map(c -> c.split(" ")[0]).toList());
        }
        // Tab 0 lists all nine roles; tabs 1 to 3 split them into staff, emerald and player roles.
        assertEquals(List.of(
                List.of("owner", "resp", "staff", "builder", "modelisateur", "empereur_emeraude", "roi_emeraude", "emeraude", "joueur"),
                List.of("owner", "resp", "staff", "builder", "modelisateur"),
                List.of("empereur_emeraude", "roi_emeraude", "emeraude"),
                List.of("joueur")), tabs);
        host.stop();
    }
}
