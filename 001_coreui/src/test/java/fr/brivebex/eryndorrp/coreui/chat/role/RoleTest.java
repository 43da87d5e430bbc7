/*
 * Tests the /role command and how EryndorRoleManager resolves, keeps and shows a player's role.
 * Each test writes a server config into the temporary directory before booting the stub host, logs
 * players in at given permission levels, and reads what they received through got(). The tests
 * cover who may run /role under the config gates, the join and quit lines with role tags across
 * logins and restarts, the order of sources used to resolve a role, and the parsing of role ids
 * and chat tags.
 */
package fr.brivebex.eryndorrp.coreui.chat.role;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import fr.brivebex.eryndorrp.coreui.config.EryndorServerConfig;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** /role and how a player's role is found, kept and shown. */
class RoleTest {
    @TempDir Path dir;
    final List<String> out = new ArrayList<>();

    /**
     * The server config file that the booted host reads from the temporary directory.
     */
    Path config() { return dir.resolve("config/eryndor_core_ui-server.toml"); }

    /**
     * Writes only the [roles_and_chat] section, with the given lines inside it.
     */
    void writeConfig(String rolesAndChat) throws IOException {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), "[roles_and_chat]\n" + rolesAndChat + "\n");
    }

    /**
     * Drains the player's received messages after stripping their formatting codes, so each check
     * sees only what arrived since the previous call.
     */
    static String got(ServerPlayer p) {
        String s = String.join("\n", p.received.stream().map(c -> ChatFormatting.stripFormatting(c.getString())).toList());
        p.received.clear();
        return s;
    }

    /**
     * Returns the command's integer result: 0 when refused or failed, otherwise the number of
     * players affected, as the assertions show.
     */
    static int cmd(CommandSourceStack source, String command) {
        return source.getServer().getCommands().performPrefixedCommand(source, command);
    }

    static ChatRole role(ServerPlayer p) { return EryndorRoleManager.getRole(p); }

    @Test
    void roleCommandsFollowTheirGates() throws IOException {
        // P1 is allowed by name at level 0, P2 has no access, and P3 is an operator at level 2.
        writeConfig("allowed_menu_players = [\"p1\"]");
        Host host = Host.boot(dir, "Admin", 4, out::add);
        ServerPlayer p1 = host.login("P1", 0, Level.OVERWORLD, null);
        ServerPlayer p2 = host.login("P2", 0, Level.OVERWORLD, null);
        ServerPlayer p3 = host.login("P3", 2, Level.OVERWORLD, null);
        // Drains the login messages so that only the /role output is compared.
        List.of(p1, p2, p3).forEach(RoleTest::got);
        // The target gets a notice, the console gets the summary, the operator P3 gets the
        // broadcast attributed to Admin, and level 0 P1 gets nothing.
        host.type("/role set P2 roi");
        assertEquals("Votre rôle a été défini sur : [Roi Émeraude]", got(p2).trim());
        assertTrue(out.contains("Rôle défini sur [Roi Émeraude] pour 1 joueur(s)."));
        assertEquals("[Admin: Rôle défini sur [Roi Émeraude] pour 1 joueur(s).]", got(p3));
        assertEquals("", got(p1));

        assertEquals(1, cmd(p1.createCommandSourceStack(), "role set emeraude"));
        assertEquals(ChatRole.EMERAUDE, role(p1));
        // @a matches all four online players, so the result is 4.
        assertEquals(4, cmd(p1.createCommandSourceStack(), "role set @a builder"));
        assertEquals(List.of(ChatRole.BUILDER, ChatRole.BUILDER, ChatRole.BUILDER, ChatRole.BUILDER),
                List.of(role(host.player), role(p1), role(p2), role(p3)));
        got(p2);
        assertEquals(1, cmd(p1.createCommandSourceStack(), "role clear P2"));
        assertEquals("Votre rôle personnalisé a été réinitialisé à : [Joueur]", got(p2).trim());
        // P3's clear falls back to STAFF from its operator level.
        assertEquals(1, cmd(p3.createCommandSourceStack(), "role clear"));
        assertEquals(ChatRole.STAFF, role(p3));
        // Without the allow list or an operator level, the command is unknown to P2, and its role
        // stays unchanged.
        assertEquals(0, cmd(p2.createCommandSourceStack(), "role set emeraude"));
        assertTrue(got(p2).startsWith("Unknown"));
        assertEquals(ChatRole.JOUEUR, role(p2));
        CommandSourceStack console = host.server.createCommandSourceStack();
        // The console must name a target; without one the command fails.
        assertEquals(0, cmd(console, "role set emeraude"));
        assertEquals(1, cmd(console, "role set P2 emeraude"));
        assertEquals(ChatRole.EMERAUDE, role(p2));
        host.stop();

        // The first boot left the full config on disk. Turning allow_ops_role_menu off shuts
        // operators out of /role, while the named P1 keeps access.
        Files.writeString(config(), Files.readString(config()).replace("allow_ops_role_menu = true", "allow_ops_role_menu = false"));
        host = Host.boot(dir, "Admin", 4, out::add);
        p1 = host.login("P1", 0, Level.OVERWORLD, null);
        p3 = host.login("P3", 2, Level.OVERWORLD, null);
        assertEquals(0, cmd(host.player.createCommandSourceStack(), "role clear"));
        assertEquals(0, cmd(p3.createCommandSourceStack(), "role clear"));
        assertEquals(1, cmd(p1.createCommandSourceStack(), "role clear"));
        // The BUILDER role set through @a before the restart is still there.
        assertEquals(ChatRole.BUILDER, role(host.player));
        host.stop();
    }

    @Test
    void roleIsResolvedKeptAndShown() throws IOException {
        // With the owner option on, the level 4 host player shows as OWNER, Mod at level 2 as
        // STAFF, and P1 gets the configured default.
        writeConfig("default_role = \"emeraude\"\nauto_op_owner = true");
        Host host = Host.boot(dir, "Owner", 4, out::add);
        host.login("Mod", 2, Level.OVERWORLD, null);
        ServerPlayer p1 = host.login("P1", 0, Level.OVERWORLD, new BlockPos(5, 0, 0));
        assertTrue(out.containsAll(List.of("[GLOBAL] [OWNER] Owner a rejoint le serveur.",
                "[GLOBAL] [STAFF] Mod a rejoint le serveur.", "[GLOBAL] [Émeraude] P1 a rejoint le serveur.")), out::toString);

        // A tag added while online changes the role shown from the next login on.
        p1.addTag("role.builder");
        p1.connection.disconnect(Component.literal("bye"));
        p1 = host.login("P1", 0, Level.OVERWORLD, null);
        host.type("/role set P1 roi");
        p1.connection.disconnect(Component.literal("bye"));
        p1 = host.login("P1", 0, Level.OVERWORLD, null);
        // Setting the role leaves a single prefixed tag, and the older role.builder tag is gone.
        assertEquals(Set.of("eryndor.role.roi_emeraude"), p1.getTags());
        host.stop();
        host = Host.boot(dir, "Owner", 4, out::add);
        host.login("P1", 0, Level.OVERWORLD, null);
        // skip(1) drops P1's first join line. The quit after adding the tag still shows Émeraude,
        // then each later login and the login after the restart show the new role.
        assertEquals(List.of("[GLOBAL] [Émeraude] P1 a quitté le serveur.", "[GLOBAL] [BUILDER] P1 a rejoint le serveur.",
                "[GLOBAL] [Roi Émeraude] P1 a quitté le serveur.", "[GLOBAL] [Roi Émeraude] P1 a rejoint le serveur.",
                "[GLOBAL] [Roi Émeraude] P1 a rejoint le serveur."),
                out.stream().filter(l -> l.contains("] P1 a ")).skip(1).toList());
        host.stop();
    }

    /** Cache, then persistent NBT, then tags, then op level (auto_op_staff; auto_op_owner off), then default_role. */
    @Test
    void resolutionOrderAndMenuGate() {
        Host host = Host.boot(dir, "Admin", 0, out::add);
        // The NBT role takes precedence over both the tag and level 4.
        assertEquals(ChatRole.ROI_EMERAUDE, role(player(host, 4, "roi", "eryndor.role.builder")));
        // The tag without the eryndor prefix is accepted as well.
        assertEquals(ChatRole.BUILDER, role(player(host, 4, null, "role.builder")));
        assertEquals(ChatRole.MODELISATEUR, role(player(host, 0, null, "eryndor.role.3d")));
        assertEquals(ChatRole.JOUEUR, role(player(host, 0, "bogus")));
        // Levels 4 and 2 both give STAFF, because the owner option is off in this config.
        assertEquals(ChatRole.STAFF, role(player(host, 4, null)));
        assertEquals(ChatRole.STAFF, role(player(host, 2, null)));
        ServerPlayer p = player(host, 1, null);
        assertEquals(ChatRole.JOUEUR, role(p));
        p.getPersistentData().putString(EryndorRoleManager.NBT_KEY_ROLE, "owner");
        // The role resolved just above is cached, so the new NBT value only counts once the cache
        // is cleared.
        assertEquals(ChatRole.JOUEUR, role(p));
        EryndorRoleManager.clearCache();
        assertEquals(ChatRole.OWNER, role(p));
        assertEquals(ChatRole.JOUEUR, role(null));

        assertFalse(EryndorRoleManager.isPlayerAllowedForRoleMenu(p));
        assertTrue(EryndorRoleManager.isPlayerAllowedForRoleMenu(player(host, 2, null)));
        // The allow list matches UUIDs regardless of case.
        EryndorServerConfig.INSTANCE.allowedMenuPlayers.set(List.of(p.getUUID().toString().toUpperCase()));
        assertTrue(EryndorRoleManager.isPlayerAllowedForRoleMenu(p));
        assertFalse(EryndorRoleManager.isPlayerAllowedForRoleMenu(null));
        host.stop();
    }

    /**
     * Builds a detached player with the given level, optional NBT role and tags. Its random UUID
     * keeps cache entries from colliding.
     */
    static ServerPlayer player(Host host, int level, String nbtRole, String... tags) {
        ServerPlayer p = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(UUID.randomUUID(), "X"));
        p.permissionLevel = level;
        if (nbtRole != null) p.getPersistentData().putString(EryndorRoleManager.NBT_KEY_ROLE, nbtRole);
        for (String tag : tags) p.addTag(tag);
        return p;
    }

    @Test
    void roleIdsAndChatTags() {
        // Ids are trimmed, matched ignoring case, accents, hyphens and spaces, and the "d'" form.
        // ADMIN maps to OWNER, and null or unknown ids give JOUEUR.
        assertEquals(ChatRole.EMPEREUR_EMERAUDE, ChatRole.fromId(" Empereur d'Émeraude "));
        assertEquals(ChatRole.ROI_EMERAUDE, ChatRole.fromId("Roi-Émeraude"));
        assertEquals(ChatRole.OWNER, ChatRole.fromId("ADMIN"));
        assertEquals(ChatRole.MODELISATEUR, ChatRole.fromId("MODELISATEUR"));
        assertEquals(ChatRole.JOUEUR, ChatRole.fromId(null));
        assertEquals(ChatRole.JOUEUR, ChatRole.fromId("nope"));

        // The role comes from the tag after the channel tag. After a [STAFF] [STAFF] pair, a
        // further role tag wins, and a line with only the channel tag gives null.
        assertEquals(ChatRole.EMERAUDE, ChatRole.classifyFromRaw("[LOCAL] [Émeraude] P1: salut"));
        assertEquals(ChatRole.ROI_EMERAUDE, ChatRole.classifyFromRaw("[global] [Roi Emeraude] P1: x"));
        assertEquals(ChatRole.STAFF, ChatRole.classifyFromRaw("[STAFF] [STAFF] P2: x"));
        assertEquals(ChatRole.EMERAUDE, ChatRole.classifyFromRaw("[STAFF] [STAFF] [EMERAUDE] x"));
        assertNull(ChatRole.classifyFromRaw("[STAFF] P2: x"));
        assertNull(ChatRole.classifyFromRaw("  "));
        assertNull(ChatRole.classify(null));
    }
}
