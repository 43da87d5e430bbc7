/*
 * Drives a stubbed client and server through lines typed in chat, checking which client commands
 * open which screen and what is refused. Each test boots a Host from a temporary directory with a
 * player name and a permission level. Every line the client prints is collected in out. Clicks on
 * the role screen reuse the static helpers of RoleScreenTest, which locate tabs and cards from
 * widget geometry. Each test stops its host at the end.
 */
package fr.brivebex.eryndorrp.coreui.client;

import static fr.brivebex.eryndorrp.coreui.client.screen.RoleScreenTest.cards;
import static fr.brivebex.eryndorrp.coreui.client.screen.RoleScreenTest.clickCard;
import static fr.brivebex.eryndorrp.coreui.client.screen.RoleScreenTest.clickTab;
import static org.junit.jupiter.api.Assertions.*;

import fr.brivebex.eryndorrp.coreui.client.screen.EryndorRoleScreen;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** The client commands /erp slots, /erp roles|role, /role [gui|menu], /roles, /erp test. */
class ClientCommandTest {
    /**
     * The second directory lets roleScreenFormsAndRefusals boot a second host after stopping the
     * first, each host with its own directory.
     */
    @TempDir Path dir;
    @TempDir Path dir2;
    final List<String> out = new ArrayList<>();

    /**
     * Most recent printed line; throws if nothing has been printed yet.
     */
    private String last() {
        return out.get(out.size() - 1);
    }

    /** A slot locked, a role given on the role screen, the test screen opened: typed as Admin (level 4). */
    @Test
    void slotLockRoleScreenAndTestScreenTypedInChat() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        // The lock must come before info so that the info line reports slot 1 as locked; the
        // unlock near the end puts the slot back.
        host.type("/erp slots lock 1");
        host.type("/erp slots info");
        assertTrue(out.contains("[Slot 1] Slot 2 - Item: Vide (Verrouillé: true)"));
        host.type("/role");
        // Tab 1 holds the five staff roles, and Admin at level 4 currently holds staff, so only
        // that card reads ACTIF.
        clickTab(host, 1);
        assertEquals(List.of("owner ATTRIBUER", "resp ATTRIBUER", "staff ACTIF", "builder ATTRIBUER", "modelisateur ATTRIBUER"), cards(host));
        clickTab(host, 2);
        // Tab 2 lists empereur_emeraude, roi_emeraude and emeraude, so card 2 assigns emeraude;
        // the chat prefix below then reads [Émeraude].
        clickCard(host, 2);
        // Closes the screen so that the next typed line goes to chat instead of the open screen.
        host.client.setScreen(null);
        host.type("salut");
        assertEquals("[LOCAL] [Émeraude] Admin: salut", last());
        host.type("/erp test");
        assertTrue(last().startsWith("[screen TestUIScreen] Terminal Eryndor - Cosmétiques"));
        host.client.setScreen(null);
        host.type("/erp slots unlock 1");
        host.stop();
    }

    /** /role clear is the server's command, not the role screen for a player named "clear". */
    @Test
    void roleClearReachesTheServer() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        host.type("/role set emeraude");
        host.type("/role clear");
        // The tick gives any screen the command could open time to appear, so the null check
        // really rules out a role screen for a player named clear.
        host.tick();
        assertNull(host.client.screen);
        assertTrue(out.contains("Rôle réinitialisé pour 1 joueur(s)."), out.toString());
        host.type("salut");
        // The chat prefix is [STAFF] again, so clear undid the role set just before.
        assertEquals("[LOCAL] [STAFF] Admin: salut", last());
        host.stop();
    }

    @Test
    void roleScreenFormsAndRefusals() {
        Host bob = Host.boot(dir, "Bob", 0, out::add);
        // Each of the three forms is refused at level 0 with the same message, and no screen opens
        // even after a tick.
        for (String line : List.of("/role", "/roles Alex", "/erp role")) {
            bob.type(line);
            bob.tick();
            assertEquals("✖ Vous n'avez pas la permission d'accéder au terminal de gestion des rôles.", last());
            assertNull(bob.client.screen);
        }
        bob.type("/erp slots info"); // not a client command below level 2: the server does not know it
        assertTrue(last().endsWith("erp slots info<--[HERE]"));
        bob.stop();

        Host admin = Host.boot(dir2, "Admin", 4, out::add);
        // Every spelling followed by a name opens the role screen with that name as the target.
        for (String line : List.of("/role gui Alex", "/role menu Alex", "/role Alex", "/roles Alex", "/erp roles Alex", "/erp role Alex")) {
            admin.type(line);
            assertTrue(admin.client.screen instanceof EryndorRoleScreen, line);
            assertTrue(admin.draw().contains("JOUEUR CIBLÉ : Alex"), line);
            admin.client.setScreen(null);
        }
        admin.stop();
    }
}
