/*
 * Drives server-side chat on a stub host with several players online and reads back what each one
 * received. A chat line is posted as a ServerChatEvent and broadcast raw only if no listener
 * cancels it, so the tagged lines expected here are the ones the chat handler sends itself; got
 * reads and clears each player's received list so every assertion sees only new lines. The first
 * test writes a server config before booting to set a 10-block radius and no role prefix, the
 * second runs with the defaults and the role prefix on, and the last checks how a single line's
 * text is classified.
 */
package fr.brivebex.eryndorrp.coreui.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivebex.eryndorrp.coreui.chat.ChatCategory;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** Chat lines and channel commands with several players online (Admin level 4, radius 20). */
class ServerChatTest {
    /**
     * Host root; the first test writes its config file here before booting.
     */
    @TempDir Path dir;
    final List<String> out = new ArrayList<>();

    /** The lines a player received since the last call, plain, one per line. */
    static String got(ServerPlayer p) {
        // Formatting codes are stripped so assertions compare plain text; lines are joined with
        // newlines.
        String s = p.received.stream().map(c -> ChatFormatting.stripFormatting(c.getString())).collect(Collectors.joining("\n"));
        // Clearing makes the next call return only lines received after this one.
        p.received.clear();
        return s;
    }

    /** A chat line from a player who is not the local one, as the host posts it. */
    static void say(ServerPlayer p, String text) {
        // Mirrors the host's chat path: the raw text is broadcast only when the posted event is
        // not canceled.
        if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(p, text, Component.literal(text))).isCanceled()) {
            p.server.getPlayerList().broadcastSystemMessage(Component.literal(text), false);
        }
    }

    static void cmd(ServerPlayer p, String command) {
        // Runs the command as that player, with that player's permission level; the strings passed
        // carry no leading slash.
        p.server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), command);
    }

    /** Chat routing with radius 10 and no role prefix: P1 (level 0) at 10 blocks, P2 (level 2) 20 blocks from P1, P3 in the nether. */
    @Test
    void chatLinesGoByChannel() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // Written before the boot so the host loads a 10-block local radius and no role prefix.
        Files.writeString(dir.resolve("config/eryndor_core_ui-server.toml"), "[roles_and_chat]\nenable_role_prefix = false\nlocal_chat_radius = 10.0\n");
        Host host = Host.boot(dir, "Admin", 4, out::add);
        ServerPlayer admin = host.player;
        ServerPlayer p1 = host.login("P1", 0, Level.OVERWORLD, new BlockPos(10, 0, 0));
        ServerPlayer p2 = host.login("P2", 2, Level.OVERWORLD, new BlockPos(30, 0, 0));
        ServerPlayer p3 = host.login("P3", 0, Level.NETHER, null);
        List<ServerPlayer> all = List.of(admin, p1, p2, p3);
        // Drains the login lines so each later assertion starts empty.
        all.forEach(ServerChatTest::got);

        // Surrounding spaces are trimmed; P1 and the Admin receive, while P2 (20 blocks from P1)
        // and P3 (in the nether) do not.
        say(p1, "  hi  ");
        List.of(admin, p1).forEach(p -> assertEquals("[LOCAL] P1: hi", got(p)));
        List.of(p2, p3).forEach(p -> assertEquals("", got(p)));

        // A leading "!" sends globally to every player, with the space after it trimmed.
        say(p1, "! yo");
        all.forEach(p -> assertEquals("[GLOBAL] P1: yo", got(p)));
        // A bare "!" sends nothing, and "@" from P1 at level 0 only returns the refusal to P1.
        say(p1, "!");
        say(p1, "@ secret");
        assertEquals("Vous n'avez pas la permission du canal staff.", got(p1));
        // P2 at level 2 may use "@" with or without a space; only staff-level players receive it.
        say(p2, "@secret");
        assertEquals("[STAFF] P2: secret", got(admin));
        assertEquals("[STAFF] P2: secret", got(p2));
        all.forEach(p -> assertEquals("", got(p)));

        // Setting the channel makes later plain lines from P2 go to staff without a prefix.
        cmd(p2, "ch staff");
        assertEquals("Mode Chat : STAFF", got(p2));
        say(p2, "team");
        assertEquals("[STAFF] P2: team", got(admin));
        assertEquals("[STAFF] P2: team", got(p2));
        // Once P2 drops to level 0, its next line in staff mode is refused, the channel is reset
        // to local and the line is sent locally, out of reach of the Admin and P1.
        p2.permissionLevel = 0;
        say(p2, "team");
        assertEquals("Vous n'avez pas la permission du canal staff. Vous avez été replacé en canal local.\n[LOCAL] P2: team", got(p2));
        List.of(admin, p1).forEach(p -> assertEquals("", got(p)));
        assertEquals(ChatCategory.LOCAL, ServerChatHandler.getPlayerChannel(p2.getUUID()));
        host.stop();
    }

    /** Channel commands, typed (the chat screen turns /g, /staff into ! and @ lines and keeps /ch for itself), then each server command. */
    @Test
    void channelCommands() {
        // Default config: role prefix on, so the Admin's lines carry [STAFF] and P1's carry
        // [Joueur].
        Host host = Host.boot(dir, "Admin", 4, out::add);
        ServerPlayer admin = host.player;
        ServerPlayer p1 = host.login("P1", 0, Level.OVERWORLD, new BlockPos(100, 0, 0));
        got(admin); got(p1);
        // The chat screen turns these into "!" and "@" lines; P1 at 100 blocks still gets the
        // global one but not the staff one.
        host.type("/g hello all");
        host.type("/staff psst");
        assertEquals("[GLOBAL] [STAFF] Admin: hello all", got(p1));
        assertEquals("[GLOBAL] [STAFF] Admin: hello all\n[STAFF] [STAFF] Admin: psst", got(admin));

        // Without arguments the usage lists staff only for a player allowed to use it.
        cmd(p1, "ch");
        cmd(admin, "channel");
        assertEquals("Utilise /ch global ou /ch local.", got(p1));
        assertEquals("Utilise /ch global, /ch local ou /ch staff.", got(admin));
        // Every alias under both command names, for a staff player and a level-0 player at once.
        for (String ch : List.of("ch ", "channel ")) {
            for (String word : List.of("global", "g", "hrp", "local", "l", "staff", "s")) {
                ChatCategory before = ServerChatHandler.getPlayerChannel(p1.getUUID());
                cmd(p1, ch + word);
                cmd(admin, ch + word);
                ChatCategory expected = word.startsWith("s") ? ChatCategory.STAFF : word.startsWith("l") ? ChatCategory.LOCAL : ChatCategory.GLOBAL;
                assertEquals(expected, ServerChatHandler.getPlayerChannel(admin.getUUID()), ch + word);
                // P1 cannot switch to staff, so its channel stays what it was before that alias.
                assertEquals(expected == ChatCategory.STAFF ? before : expected, ServerChatHandler.getPlayerChannel(p1.getUUID()), ch + word);
                assertTrue(got(admin).startsWith("Mode Chat : " + expected.name()));
                got(p1);
            }
        }
        // Single-word commands switch the channel and reply with the new mode.
        for (String word : List.of("global", "g", "hrp", "local", "l")) {
            cmd(p1, word);
            ChatCategory expected = word.startsWith("l") ? ChatCategory.LOCAL : ChatCategory.GLOBAL;
            assertEquals(expected, ServerChatHandler.getPlayerChannel(p1.getUUID()), word);
            assertEquals("Mode Chat : " + expected.name(), got(p1));
        }
        say(p1, "plain");
        assertEquals("", got(admin));
        // P1 is on local and the Admin is out of range, so only P1 sees its line.
        assertEquals("[LOCAL] [Joueur] P1: plain", got(p1));
        for (String word : List.of("global", "g", "hrp")) {
            // With text, the global commands send one line and leave the channel unchanged; the
            // double space is kept.
            cmd(p1, word + " to  all");
            assertEquals("[GLOBAL] [Joueur] P1: to  all", got(admin));
        }
        assertEquals(ChatCategory.LOCAL, ServerChatHandler.getPlayerChannel(p1.getUUID()));
        got(p1);
        cmd(p1, "ch global");
        say(p1, "plain");
        assertEquals("[GLOBAL] [Joueur] P1: plain", got(admin));
        // With text, the local commands send locally and P1 stays on global.
        cmd(p1, "l near");
        cmd(p1, "local near");
        assertEquals("", got(admin));
        assertEquals("Mode Chat : GLOBAL\n[GLOBAL] [Joueur] P1: plain\n[LOCAL] [Joueur] P1: near\n[LOCAL] [Joueur] P1: near", got(p1));
        assertEquals(ChatCategory.GLOBAL, ServerChatHandler.getPlayerChannel(p1.getUUID()));

        cmd(admin, "staff a b");
        cmd(admin, "sc c");
        // P1 lacks the permission, so the dispatcher answers with an unknown-command error.
        cmd(p1, "sc d");
        assertEquals("[STAFF] [STAFF] Admin: a b\n[STAFF] [STAFF] Admin: c", got(admin));
        assertTrue(got(p1).startsWith("Unknown"));
        // From the console, "g console" returns 0 and "ch g" returns 1, and neither reaches the
        // Admin.
        assertEquals(0, host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), "g console"));
        assertEquals(1, host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), "ch g"));
        assertEquals("", got(admin));
        host.stop();
    }

    @Test
    void categoryOfALine() {
        // Only the leading tag decides: lowercase [hrp] after spaces is global, [ROLL] and "* "
        // actions are local, [STAFFSPY] is staff despite the [GLOBAL] in its text, and untagged
        // lines or null are system.
        assertEquals(ChatCategory.GLOBAL, ChatCategory.classify(Component.literal("  [hrp] P1: x")));
        assertEquals(ChatCategory.LOCAL, ChatCategory.classify(Component.literal("[ROLL] P1 : 42")));
        assertEquals(ChatCategory.STAFF, ChatCategory.classify(Component.literal("[STAFFSPY] P1: [GLOBAL]")));
        assertEquals(ChatCategory.LOCAL, ChatCategory.classify(Component.literal("* P1 [action] sourit")));
        assertEquals(ChatCategory.SYSTEM, ChatCategory.classify(Component.literal("P1 joined the game")));
        assertEquals(ChatCategory.SYSTEM, ChatCategory.classify(null));
    }
}
