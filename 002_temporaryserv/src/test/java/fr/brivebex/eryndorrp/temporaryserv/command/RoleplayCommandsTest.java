/*
 * Runs the roleplay commands through the host, both typed by the local player and performed for
 * other sources. Helper players are placed to test range: one at the 25-block limit, one just past
 * it, and one in another dimension. Received chat is read back without formatting codes. Roll
 * results, colour bands, local and global narration, broadcast framing and the refusal of
 * non-player or low-level sources are checked.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** /roll, /me, /rp and /bc through the host; the local player Admin stands at x 0.5, z 0.5. */
class RoleplayCommandsTest {
    @TempDir
    Path gameDir;

    static List<String> lines(ServerPlayer player) {
        // Formatting codes are stripped so assertions compare plain text.
        return player.received.stream().map(c -> ChatFormatting.stripFormatting(c.getString())).toList();
    }

    static int run(ServerPlayer player, String command) {
        // The returned value is the command's result, so a refusal reads as 0.
        return player.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    /** Admin, a player exactly 25 blocks away, one 26 blocks away, one in the nether at Admin's spot; join lines cleared. */
    static List<ServerPlayer> players(Host host) {
        // Near is exactly at 25 and must receive messages, Far at 26 must not, and Nether shares
        // Admin's coordinates in another level.
        List<ServerPlayer> all = List.of(host.player,
                host.login("Near", 0, Level.OVERWORLD, new BlockPos(25, 0, 0)),
                host.login("Far", 0, Level.OVERWORLD, new BlockPos(26, 0, 0)),
                host.login("Nether", 0, Level.NETHER, BlockPos.ZERO));
        all.forEach(p -> p.received.clear());
        return all;
    }

    @Test
    void rollReachesPlayersWithin25BlocksOfTheSameLevelUnderTheRoleplayName() {
        Host host = Host.boot(gameDir, "Admin", 4, s -> { });
        List<ServerPlayer> all = players(host);
        // Roll output uses the roleplay name once set.
        host.type("/setname Aldric");
        host.type("/roll");

        List<String> admin = lines(host.player);
        String roll = admin.get(admin.size() - 1);
        assertTrue(roll.matches("\\[ROLL\\] Aldric lance un dé \\(100\\) : \\d+"), roll);
        assertTrue(lines(all.get(1)).contains(roll));
        // Far is one block past the range and Nether is in another level, so both receive nothing.
        assertTrue(lines(all.get(2)).isEmpty() && lines(all.get(3)).isEmpty());
        host.stop();
    }

    @Test
    void rollStaysIn1To100WithTheColourOfItsBandAndNeedsAPlayer() {
        Host host = Host.boot(gameDir, "Admin", 4, s -> { });
        // The command result is the rolled value itself.
        int result = run(host.player, "roll");
        assertTrue(result >= 1 && result <= 100, "" + result);
        // Bands are checked in order, so ≤10 only applies below 50. For example, 95 gives bold
        // green, 60 yellow, 5 bold red and 30 plain red.
        String band = result >= 90 ? "§a§l" : result >= 50 ? "§e" : result <= 10 ? "§c§l" : "§c";
        // Read without stripping so the colour codes remain visible.
        String raw = host.player.received.get(host.player.received.size() - 1).getString();
        assertTrue(raw.endsWith(" : " + band + result), raw);

        // The server console source has no player, so the roll fails with 0 and the error goes to
        // the console output.
        assertEquals(0, host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), "roll"));
        List<String> console = host.server.consoleOutput.stream().map(c -> c.getString()).toList();
        assertEquals("§cSeul un joueur peut lancer les dés.", console.get(console.size() - 1));
        host.stop();
    }

    @Test
    void meShowsTheActionWithin25BlocksOfTheSameLevel() {
        Host host = Host.boot(gameDir, "Admin", 4, s -> { });
        List<ServerPlayer> all = players(host);
        host.type("/me salue la foule");

        String action = "[ACTION] Admin : salue la foule";
        assertTrue(lines(host.player).contains(action) && lines(all.get(1)).contains(action));
        assertTrue(lines(all.get(2)).isEmpty() && lines(all.get(3)).isEmpty());
        host.stop();
    }

    @Test
    void narrationIsLocalWithARangeGlobalWithoutAndBroadcastIsFramedWithItsSound() {
        Host host = Host.boot(gameDir, "Admin", 4, s -> { });
        List<ServerPlayer> all = players(host);
        // With range 25, only Admin and Near get this line.
        host.type("/rp 25 Un corbeau passe");
        // Without a range, the line goes to every player.
        host.type("/narration La nuit tombe");
        // Sent from the console with range 5, it still reaches all four players.
        host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), "narr 5 Orage");
        // Near is level 0, so the narrate alias is refused with 0.
        assertEquals(0, run(all.get(1), "narrate triche"));
        host.type("/bc Redémarrage");

        assertEquals(List.of("[RP] : Un corbeau passe", "[RP] : La nuit tombe", "[RP] : Orage"), lines(all.get(1)).subList(0, 3));
        for (ServerPlayer other : all.subList(2, 4)) {
            assertEquals(List.of("[RP] : La nuit tombe", "[RP] : Orage"), lines(other).subList(0, 2));
        }
        for (ServerPlayer player : all) {
            List<String> got = lines(player);
            // The broadcast is framed by blank lines, and each player hears the pling exactly
            // once.
            assertEquals(List.of("", "[ANNONCE] Redémarrage", ""), got.subList(got.size() - 3, got.size()));
            assertEquals(List.of(SoundEvents.NOTE_BLOCK_PLING.value()), player.notifySounds);
        }
        host.stop();
    }
}
