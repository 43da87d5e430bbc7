/*
 * Runs role storage against an H2 file, a SQLite file and an unreachable PostgreSQL server, each
 * configured in the server config file written before the host boots. Database work runs on the
 * manager's worker threads. Checks therefore either poll with await or block on the returned
 * futures for up to 20 seconds. The table is read and written directly over JDBC to see what the
 * code stored. The manager is a singleton shared by all tests, and each test stops its host to
 * shut it down.
 */
package fr.brivebex.eryndorrp.coreui.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import fr.brivebex.eryndorrp.coreui.chat.role.ChatRole;
import fr.brivebex.eryndorrp.coreui.chat.role.EryndorRoleManager;
import fr.brivebex.eryndorrp.coreui.config.EryndorServerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

class DatabaseRolesTest {
    /**
     * The same manager instance serves every host booted in this class.
     */
    private static final EryndorDatabaseManager DB = EryndorDatabaseManager.getInstance();
    private final List<String> out = new ArrayList<>();

    /**
     * The config file holds the caller's database section and default_role emeraude, the role new
     * players receive.
     */
    private Host boot(Path dir, String database) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/eryndor_core_ui-server.toml"),
                "[database]\n" + database + "\n[roles_and_chat]\ndefault_role = \"emeraude\"\n");
        return Host.boot(dir, "Admin", 4, out::add);
    }

    /** Polls until the value matches (the database work runs on the manager's executor). */
    private static <T> T await(Supplier<T> value, T expected) throws InterruptedException {
        // Polls every 20 ms for up to 20 s and returns on the first equal value. Otherwise fail
        // throws, and its generic return type lets it stand as the return value.
        T last = null;
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); System.nanoTime() < end; Thread.sleep(20)) {
            last = value.get();
            if (Objects.equals(last, expected)) return last;
        }
        return fail("waited for " + expected + ", last value " + last);
    }

    /** role_id stored for the uuid, null without a row, "no table" when the table is missing. */
    private static String stored(String url, UUID id) {
        // Any failure, a missing table or a refused connection alike, is reported as "no table".
        try (Connection c = DriverManager.getConnection(url);
             PreparedStatement s = c.prepareStatement("SELECT role_id FROM eryndor_player_roles WHERE uuid = ?")) {
            s.setString(1, id.toString());
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (Exception e) {
            return "no table";
        }
    }

    private static void write(String url, String sql, String... values) throws Exception {
        // Binds the values as strings, in order, to the statement's parameters.
        try (Connection c = DriverManager.getConnection(url); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) s.setString(i + 1, values[i]);
            s.executeUpdate();
        }
    }

    private static boolean workersAlive() {
        // True while any live thread's name starts with the worker prefix.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getName().startsWith("Eryndor-Database-Worker"));
    }

    /** Every database worker waits for its next task, so whatever it ran after a query is over. */
    private static boolean workersIdle() {
        // allMatch is true when no worker threads exist at all.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().startsWith("Eryndor-Database-Worker"))
                .allMatch(e -> Arrays.stream(e.getValue()).anyMatch(frame -> frame.getMethodName().equals("getTask")));
    }

    @Test
    void rolesLiveInTheTableFromServerStartToStop(@TempDir Path dir) throws Exception {
        String url = "jdbc:h2:" + dir.resolve("roles").toAbsolutePath();
        Host host = boot(dir, "enabled = true\ncustom_jdbc_url = \"" + url + "\"");
        // A random uuid yielding null rather than "no table" shows the table exists, made when the
        // server started.
        await(() -> DB.isConnected() && stored(url, UUID.randomUUID()) == null, true);  // table made at server start

        ServerPlayer bobPlayer = host.login("Bob", 0, Level.OVERWORLD, new BlockPos(0, 64, 0));
        UUID bob = bobPlayer.getUUID();
        await(() -> stored(url, bob), "emeraude");  // first login: row with default_role
        // Waiting for idle workers means the handoff to the server thread is already queued, so
        // the check before the tick is meaningful.
        await(DatabaseRolesTest::workersIdle, true);
        // The role read from the table reaches the player's data on the server thread, at its next tick.
        assertFalse(bobPlayer.getPersistentData().contains(EryndorRoleManager.NBT_KEY_ROLE));
        host.tick();
        assertEquals("emeraude", bobPlayer.getPersistentData().getString(EryndorRoleManager.NBT_KEY_ROLE));
        host.type("/role set Bob builder");
        // set writes the new role, and clear writes the default role back, not an empty value.
        await(() -> stored(url, bob), "builder");
        host.type("/role clear Bob");
        await(() -> stored(url, bob), "emeraude");

        // Changed behind the server's back, so after the restart roi_emeraude can only come from
        // the table.
        write(url, "UPDATE eryndor_player_roles SET role_id = ? WHERE uuid = ?", "roi_emeraude", bob.toString());
        host.stop();
        await(DatabaseRolesTest::workersAlive, false);  // executor shut at server stop

        // restarted is a final copy of the host, so the lambda below can tick it.
        Host restarted = host = boot(dir, "enabled = true\ncustom_jdbc_url = \"" + url + "\"");
        ServerPlayer again = host.login("Bob", 0, Level.OVERWORLD, null);
        // Each poll ticks the server, since the loaded role is applied on the server thread.
        await(() -> {
            restarted.tick();
            return EryndorRoleManager.getRole(again);
        }, ChatRole.ROI_EMERAUDE);
        assertEquals("roi_emeraude", again.getPersistentData().getString(EryndorRoleManager.NBT_KEY_ROLE));
        // The role is also given as a tag of the form eryndor.role.<id>.
        assertTrue(again.getTags().contains("eryndor.role.roi_emeraude"));
        host.stop();
    }

    @Test
    void newPlayerGetsARowAndAnExistingRowIsKept(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("roles_sqlite").toAbsolutePath();
        Host host = boot(dir, "enabled = true\ntype = \"SQLITE\"\ndatabase_name = \"" + file + "\"");
        // Waits for the connection before calling the manager directly.
        assertTrue(DB.initAsync().get(20, TimeUnit.SECONDS));
        // The SQLite file is database_name with .db appended.
        String url = "jdbc:sqlite:" + file + ".db";
        UUID neo = UUID.randomUUID(), old = UUID.randomUUID(), fresh = UUID.randomUUID();

        // An unknown uuid gets the default role back and a new row holding it.
        assertEquals(ChatRole.EMERAUDE, DB.loadPlayerRoleAsync(neo, "Neo").get(20, TimeUnit.SECONDS));
        assertEquals("emeraude", stored(url, neo));

        write(url, "INSERT INTO eryndor_player_roles (uuid, player_name, role_id) VALUES (?, ?, ?)", old.toString(), "Old", "builder");
        // An existing row is read as it is and not overwritten by the default.
        assertEquals(ChatRole.BUILDER, DB.loadPlayerRoleAsync(old, "Old").get(20, TimeUnit.SECONDS));
        assertEquals("builder", stored(url, old));

        // save: update of an existing row, insert for a uuid without one
        assertTrue(DB.savePlayerRoleAsync(old, "Old", ChatRole.STAFF).get(20, TimeUnit.SECONDS));
        assertTrue(DB.savePlayerRoleAsync(fresh, "Fresh", ChatRole.RESP).get(20, TimeUnit.SECONDS));
        assertEquals("staff", stored(url, old));
        assertEquals("resp", stored(url, fresh));
        host.stop();
    }

    @Test
    void unreachableOrDisabledDatabaseLeavesRolesLocal(@TempDir Path dir) throws Exception {
        // Port 1 on localhost refuses the connection, so the start's initialisation fails and
        // records an error.
        Host host = boot(dir, "enabled = true\ntype = \"POSTGRESQL\"\nhost = \"127.0.0.1\"\nport = 1");
        await(() -> DB.getLastError() != null, true);  // left by the start's initAsync
        assertFalse(DB.isConnected());
        // Enabled but unconnected gives −2 from ping; disabled gives −1 below.
        assertEquals(-2L, DB.pingAsync().get(20, TimeUnit.SECONDS));

        UUID id = host.player.getUUID();
        // Without a connection, load returns null while /role still sets the role on the server,
        // and save reports false.
        assertNull(DB.loadPlayerRoleAsync(id, "Admin").get(20, TimeUnit.SECONDS));
        host.type("/role set builder");
        assertEquals(ChatRole.BUILDER, EryndorRoleManager.getRole(host.player));
        assertFalse(DB.savePlayerRoleAsync(id, "Admin", ChatRole.BUILDER).get(20, TimeUnit.SECONDS));

        // With the database disabled, initAsync returns false and leaves no error behind.
        EryndorServerConfig.INSTANCE.databaseEnabled.set(false);
        assertFalse(DB.initAsync().get(20, TimeUnit.SECONDS));
        assertNull(DB.getLastError());
        assertEquals(-1L, DB.pingAsync().get(20, TimeUnit.SECONDS));
        host.stop();
    }
}
