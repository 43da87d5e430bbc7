/*
 * Covers the staff commands through the host and through other players or the console. Help
 * requests reach staff in any dimension, and answers reach their target with a log to staff.
 * Roleplay names are set and reset, and they are stored in the game directory so they survive a
 * restart. /close removes players below level 2 and blocks their login until /open. Aliases such
 * as report, ha, hanswer, nameset and namereset are used alongside the main names.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import fr.brivebex.eryndorrp.temporaryserv.data.ServerStateData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** /helpop and /ha, roleplay names, /close and /open through the host. */
class StaffCommandsTest {
    @TempDir
    Path gameDir;

    static List<String> lines(ServerPlayer player) {
        return player.received.stream().map(c -> ChatFormatting.stripFormatting(c.getString())).toList();
    }

    static String last(ServerPlayer player) {
        List<String> lines = lines(player);
        return lines.get(lines.size() - 1);
    }

    static int run(Host host, ServerPlayer player, String command) {
        // A null player means the command runs as the server console.
        var source = player == null ? host.server.createCommandSourceStack() : player.createCommandSourceStack();
        return host.server.getCommands().performPrefixedCommand(source, command);
    }

    @Test
    void helpopReachesStaffAndTheAnswerReachesItsTargetWithALogToStaff() {
        Host host = Host.boot(gameDir, "Admin", 4, s -> { });
        // Mod is staff at level 2 but in the Nether; P1 is far away, and P2 is a non-staff player.
        ServerPlayer mod = host.login("Mod", 2, Level.NETHER, BlockPos.ZERO);
        ServerPlayer p1 = host.login("P1", 0, Level.OVERWORLD, new BlockPos(500, 0, 0));
        ServerPlayer p2 = host.login("P2", 0, Level.OVERWORLD, BlockPos.ZERO);
        // Report reaches every staff member whatever their dimension or distance, rings a bell for
        // Mod, and confirms to P1 only.
        run(host, p1, "report coincé");
        String request = "[HELPOP] P1 : coincé";
        assertEquals(request, last(host.player));
        assertEquals(request, last(mod));
        assertEquals(List.of(SoundEvents.NOTE_BLOCK_BELL.value()), mod.notifySounds);
        assertEquals("[HELPOP] Votre message a bien été envoyé aux administrateurs.", last(p1));
        assertTrue(p2.received.stream().noneMatch(c -> c.getString().contains("HELPOP")));

        host.type("/ha P1 J'arrive");
        // The answer reaches P1 framed by blank lines, with the orb pickup sound, and each staff
        // member gets a sender-to-target log line.
        assertEquals(List.of("", "[HELPOP] Réponse du Staff : J'arrive", ""), lines(p1).subList(lines(p1).size() - 3, lines(p1).size()));
        assertEquals(List.of(SoundEvents.EXPERIENCE_ORB_PICKUP), p1.notifySounds);
        assertEquals("[HELPOP] Admin -> P1 : J'arrive", last(host.player));
        assertEquals("[HELPOP] Admin -> P1 : J'arrive", last(mod));

        run(host, null, "hanswer P1 Réglé");
        // A console answer is logged with Server as the sender; P1's last line is the closing
        // blank line.
        assertEquals("[HELPOP] Server -> P1 : Réglé", last(mod));
        assertEquals("", last(p1));
        // P2 is level 0 and cannot answer; the console cannot send a help request because it is
        // not a player.
        assertEquals(0, run(host, p2, "helpopanswer P1 faux"));
        assertEquals(0, run(host, null, "hp depuis la console"));
        host.stop();
    }

    @Test
    void roleplayNamesAreSetResetAndKeptAcrossARestart() {
        Host host = Host.boot(gameDir, "Admin", 4, s -> { });
        ServerPlayer p1 = host.login("P1", 0, Level.OVERWORLD, BlockPos.ZERO);
        // The nameset alias keeps the full multi-word name.
        host.type("/nameset Aldric le Brave");
        host.type("/setplayername P1 Bran");
        assertEquals("[LOCAL] Votre identité RP a été modifiée par un modérateur sur : Bran", last(p1));
        // A level-0 player can neither set nor reset another player's name.
        assertEquals(0, run(host, p1, "setplayername Admin Usurpateur"));
        assertEquals(0, run(host, p1, "resetname Admin"));
        host.stop();

        // The second boot reuses the directory, so the stored names are read back.
        host = Host.boot(gameDir, "Admin", 4, s -> { });
        p1 = host.login("P1", 0, Level.OVERWORLD, BlockPos.ZERO);
        assertEquals("Aldric le Brave", ServerStateData.getDisplayName(host.player));
        assertEquals("Bran", ServerStateData.getDisplayName(p1));
        run(host, p1, "namereset");
        host.type("/resetname Admin");
        // After resetting, each display name falls back to the account name.
        assertEquals("P1", ServerStateData.getDisplayName(p1));
        assertEquals("Admin", ServerStateData.getDisplayName(host.player));
        host.stop();
    }

    @Test
    void closeDisconnectsNonStaffWithTheReasonAndOpenLetsThemBackIn() {
        Host host = Host.boot(gameDir, "Admin", 4, s -> { });
        ServerPlayer mod = host.login("Mod", 2, Level.OVERWORLD, BlockPos.ZERO);
        ServerPlayer p1 = host.login("P1", 0, Level.OVERWORLD, BlockPos.ZERO);
        ServerPlayer p2 = host.login("P2", 1, Level.NETHER, BlockPos.ZERO);
        // Without a reason, kicked players get the default message, and P2 at level 1 is kicked
        // too, so staff here means level 2 or more.
        host.type("/close");
        String closed = "[ANNONCE] Le serveur est maintenant fermé. Seul le staff peut rester connecté.";
        assertTrue(lines(p1).contains(closed) && lines(p2).contains(closed) && lines(mod).contains(closed));
        assertEquals("§cLe serveur vient d'être fermé. Merci de votre compréhension.", p2.connection.disconnectReason.getString());
        assertEquals(List.of(host.player, mod), host.server.getPlayerList().getPlayers());
        // Login returns null while the server is closed.
        assertNull(host.login("P1", 0, Level.OVERWORLD, BlockPos.ZERO));

        host.type("/open");
        assertEquals("[ANNONCE] Le serveur est maintenant ouvert à tous !", last(mod));
        // After /open, the same level-0 login succeeds again.
        assertNotNull(host.login("P1", 0, Level.OVERWORLD, BlockPos.ZERO));
        host.stop();
    }
}
