/*
 * Runs every SQL operation for player roles on a small background thread pool and returns the
 * results as CompletableFutures. initAsync has to succeed first: it tests a connection, creates
 * the role table and sets the connected flag. loadPlayerRoleAsync and savePlayerRoleAsync check
 * that flag before queuing any work, while pingAsync checks only the enabled option. Each
 * operation opens its own JDBC connection through createConnection, which reads the current
 * settings and builds a URL for the chosen database type, then closes it when done. shutdown
 * discards the pool, and the next call that needs a pool builds a new one.
 */
package fr.brivebex.eryndorrp.coreui.database;

import com.mojang.logging.LogUtils;

import fr.brivebex.eryndorrp.coreui.chat.role.ChatRole;
import fr.brivebex.eryndorrp.coreui.config.EryndorServerConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;

/**
 * Gestionnaire de base de données SQL Asynchrone.
 * Gère la création des tables et la récupération/sauvegarde des rôles des joueurs.
 */
public class EryndorDatabaseManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final EryndorDatabaseManager INSTANCE = new EryndorDatabaseManager();

    private ExecutorService dbExecutor;
    /**
     * Pool threads write this flag and callers on other threads read it, hence volatile. Only
     * initAsync sets it: true after a connection and table creation succeed, false when the
     * database is disabled or the attempt fails.
     */
    private volatile boolean connected = false;
    /**
     * Holds the message of the latest failure from initAsync or pingAsync. initAsync clears it on
     * success and when the database is disabled.
     */
    private volatile String lastError = null;

    private EryndorDatabaseManager() {
        ensureExecutor();
    }

    private synchronized ExecutorService getExecutor() {
        ensureExecutor();
        return dbExecutor;
    }

    private synchronized void ensureExecutor() {
        // Builds a new pool when none exists or the current one has been shut down, so submitted
        // work goes to a live executor.
        if (dbExecutor == null || dbExecutor.isShutdown() || dbExecutor.isTerminated()) {
            // The counter belongs to this pool, so thread names restart at
            // Eryndor-Database-Worker-1 each time the pool is rebuilt.
            final AtomicInteger threadCount = new AtomicInteger(1);
            ThreadFactory factory = r -> {
                Thread t = new Thread(r, "Eryndor-Database-Worker-" + threadCount.getAndIncrement());
                // Daemon threads don't keep the JVM running at exit, even if shutdown is never
                // called.
                t.setDaemon(true);
                return t;
            };
            dbExecutor = Executors.newFixedThreadPool(2, factory);
        }
    }

    public static EryndorDatabaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * Teste la connexion et initialise la table des rôles des joueurs.
     */
    public CompletableFuture<Boolean> initAsync() {
        return CompletableFuture.supplyAsync(() -> {
            // The enabled option is read inside the task, so the value current when the task runs
            // is the one used.
            if (!EryndorServerConfig.INSTANCE.databaseEnabled.get()) {
                LOGGER.info("[Eryndor Database] Base de données SQL désactivée dans la configuration (stockage NBT local actif).");
                connected = false;
                lastError = null;
                return false;
            }

            LOGGER.info("[Eryndor Database] Tentative de connexion au serveur de base de données...");
            // This connection only proves that the settings work and lets the table be created.
            // Try-with-resources closes it at once, and later calls open their own.
            try (Connection conn = createConnection()) {
                // If a null or closed connection comes back, the method falls through to return
                // false and leaves connected and lastError unchanged.
                if (conn != null && !conn.isClosed()) {
                    // The table is created before connected is set, so a failing CREATE TABLE goes
                    // to the catch and leaves connected false.
                    createTablesIfNotExist(conn);
                    connected = true;
                    lastError = null;
                    LOGGER.info("[Eryndor Database] Connexion SQL établie avec succès ! Table '{}' prête.", EryndorServerConfig.INSTANCE.databaseTable.get());
                    return true;
                }
            } catch (Exception e) {
                // Catches both SQLException and ClassNotFoundException. Only the message is kept,
                // and getLastError can read it.
                connected = false;
                lastError = e.getMessage();
                LOGGER.error("[Eryndor Database] Erreur de connexion à la base de données : {}", e.getMessage());
            }
            return false;
        }, getExecutor());
    }

    private Connection createConnection() throws SQLException, ClassNotFoundException {
        String customUrl = EryndorServerConfig.INSTANCE.databaseCustomUrl.get();
        // A non-blank custom URL takes priority and is opened as given. No properties are passed
        // and setLoginTimeout is not called on this path.
        if (customUrl != null && !customUrl.trim().isEmpty()) {
            return DriverManager.getConnection(customUrl.trim());
        }

        String type = EryndorServerConfig.INSTANCE.databaseType.get().toUpperCase(Locale.ROOT);
        String host = EryndorServerConfig.INSTANCE.databaseHost.get();
        int port = EryndorServerConfig.INSTANCE.databasePort.get();
        String dbName = EryndorServerConfig.INSTANCE.databaseName.get();
        String user = EryndorServerConfig.INSTANCE.databaseUsername.get();
        String password = EryndorServerConfig.INSTANCE.databasePassword.get();
        boolean ssl = EryndorServerConfig.INSTANCE.databaseUseSsl.get();
        // Integer division to whole seconds, with a floor of 1: 5000 ms gives 5 and 1500 ms gives
        // 1.
        int timeoutSec = Math.max(1, EryndorServerConfig.INSTANCE.databaseConnectionTimeoutMs.get() / 1000);

        // setLoginTimeout is a static DriverManager setting, so it affects every later
        // DriverManager connection in the JVM, not only this one.
        DriverManager.setLoginTimeout(timeoutSec);

        Properties props = new Properties();
        if (!user.isEmpty()) {
            props.setProperty("user", user);
        }
        if (!password.isEmpty()) {
            props.setProperty("password", password);
        }

        String jdbcUrl;
        switch (type) {
            case "MYSQL", "DEFAULT" -> {
                tryLoadDriver("com.mysql.cj.jdbc.Driver", "com.mysql.jdbc.Driver", "org.mariadb.jdbc.Driver");
                jdbcUrl = "jdbc:mysql://" + host + ":" + port + "/" + dbName + "?useSSL=" + ssl + "&autoReconnect=true&connectTimeout=" + (timeoutSec * 1000);
            }
            case "MARIADB" -> {
                tryLoadDriver("org.mariadb.jdbc.Driver", "com.mysql.cj.jdbc.Driver");
                jdbcUrl = "jdbc:mariadb://" + host + ":" + port + "/" + dbName + "?sslMode=" + (ssl ? "trust" : "disabled") + "&autoReconnect=true";
            }
            case "POSTGRESQL", "POSTGRES" -> {
                tryLoadDriver("org.postgresql.Driver");
                jdbcUrl = "jdbc:postgresql://" + host + ":" + port + "/" + dbName + "?ssl=" + ssl;
            }
            case "SQLITE" -> {
                tryLoadDriver("org.sqlite.JDBC");
                // The database is a file, so host, port and SSL are ignored. .db is added unless
                // already present, so eryndor_rp becomes jdbc:sqlite:eryndor_rp.db.
                jdbcUrl = "jdbc:sqlite:" + (dbName.endsWith(".db") ? dbName : dbName + ".db");
            }
            case "H2" -> {
                tryLoadDriver("org.h2.Driver");
                jdbcUrl = "jdbc:h2:./" + dbName + ";AUTO_SERVER=TRUE";
            }
            default -> {
                jdbcUrl = "jdbc:" + type.toLowerCase(Locale.ROOT) + "://" + host + ":" + port + "/" + dbName;
            }
        }

        // If none of the driver classes tried was present and no registered driver accepts the
        // URL, DriverManager throws SQLException here.
        return DriverManager.getConnection(jdbcUrl, props);
    }

    /**
     * Tries the class names in order and stops at the first one that loads, since loading
     * registers the JDBC driver. Missing classes are skipped without error.
     */
    private void tryLoadDriver(String... driverClasses) {
        for (String driver : driverClasses) {
            try {
                Class.forName(driver);
                return;
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    private void createTablesIfNotExist(Connection conn) throws SQLException {
        String table = EryndorServerConfig.INSTANCE.databaseTable.get();
        // IF NOT EXISTS makes this statement repeatable on every init. uuid stores the
        // 36-character hyphenated UUID text as the primary key, so each player has at most one
        // row.
        String sql = "CREATE TABLE IF NOT EXISTS " + table + " (" +
                "uuid VARCHAR(36) NOT NULL PRIMARY KEY, " +
                "player_name VARCHAR(32) NOT NULL, " +
                "role_id VARCHAR(32) NOT NULL, " +
                "updated_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP" +
                ")";

        try (Statement stmt = conn.createStatement()) {
            stmt.executeUpdate(sql);
        }
    }

    /**
     * Charge le rôle d'un joueur depuis la base de données.
     * Si le joueur est nouveau, crée une entrée avec le rôle par défaut.
     */
    public CompletableFuture<ChatRole> loadPlayerRoleAsync(UUID uuid, String playerName) {
        // Returns null both when the database is off or not yet initialised and when the read
        // fails, so callers cannot tell these cases apart.
        if (!EryndorServerConfig.INSTANCE.databaseEnabled.get() || !connected) {
            return CompletableFuture.completedFuture(null); // Pas de DB active
        }

        // A stored row returns its role_id through ChatRole.fromId. No row means a new player, who
        // gets the configured default role written and returned.
        return CompletableFuture.supplyAsync(() -> {
            String table = EryndorServerConfig.INSTANCE.databaseTable.get();
            String selectSql = "SELECT role_id FROM " + table + " WHERE uuid = ?";

            try (Connection conn = createConnection();
                 PreparedStatement stmt = conn.prepareStatement(selectSql)) {

                stmt.setString(1, uuid.toString());
                try (ResultSet rs = stmt.executeQuery()) {
                    if (rs.next()) {
                        String roleId = rs.getString("role_id");
                        return ChatRole.fromId(roleId);
                    } else {
                        // Nouveau joueur : créer l'entrée en SQL avec le rôle par défaut
                        String defaultRoleStr = EryndorServerConfig.INSTANCE.defaultRole.get();
                        ChatRole defaultRole = ChatRole.fromId(defaultRoleStr);
                        // This runs on the same connection before it closes. If the insert fails,
                        // for example because a row with this uuid was added in the meantime, the
                        // failure is only logged at debug level and the default role is still
                        // returned.
                        insertInitialPlayer(conn, table, uuid, playerName, defaultRole.getId());
                        return defaultRole;
                    }
                }
            } catch (Exception e) {
                LOGGER.error("[Eryndor Database] Erreur lors de la lecture du rôle pour {}: {}", playerName, e.getMessage());
                return null;
            }
        }, getExecutor());
    }

    private void insertInitialPlayer(Connection conn, String table, UUID uuid, String playerName, String roleId) {
        String insertSql = "INSERT INTO " + table + " (uuid, player_name, role_id) VALUES (?, ?, ?)";
        try (PreparedStatement insertStmt = conn.prepareStatement(insertSql)) {
            insertStmt.setString(1, uuid.toString());
            insertStmt.setString(2, playerName != null ? playerName : "Unknown");
            insertStmt.setString(3, roleId);
            insertStmt.executeUpdate();
        } catch (SQLException e) {
            // Échec non bloquant : simplement journalisé en debug
            LOGGER.debug("[Eryndor Database] Insertion initiale : {}", e.getMessage());
        }
    }

    /**
     * Sauvegarde le rôle d'un joueur de façon asynchrone.
     */
    public CompletableFuture<Boolean> savePlayerRoleAsync(UUID uuid, String playerName, ChatRole role) {
        // Same guard as in loading: until initAsync has succeeded, this completes at once with
        // false and queues nothing.
        if (!EryndorServerConfig.INSTANCE.databaseEnabled.get() || !connected) {
            return CompletableFuture.completedFuture(false);
        }

        return CompletableFuture.supplyAsync(() -> {
            String table = EryndorServerConfig.INSTANCE.databaseTable.get();
            String selectSql = "SELECT 1 FROM " + table + " WHERE uuid = ?";
            String updateSql = "UPDATE " + table + " SET role_id = ?, player_name = ?, updated_at = CURRENT_TIMESTAMP WHERE uuid = ?";
            String insertSql = "INSERT INTO " + table + " (uuid, player_name, role_id) VALUES (?, ?, ?)";

            try (Connection conn = createConnection()) {
                // A lookup chooses between UPDATE and INSERT, so the same call handles new and
                // existing players; a null name is stored as Unknown.
                boolean exists = false;
                try (PreparedStatement selStmt = conn.prepareStatement(selectSql)) {
                    selStmt.setString(1, uuid.toString());
                    try (ResultSet rs = selStmt.executeQuery()) {
                        exists = rs.next();
                    }
                }

                if (exists) {
                    try (PreparedStatement updStmt = conn.prepareStatement(updateSql)) {
                        updStmt.setString(1, role.getId());
                        updStmt.setString(2, playerName != null ? playerName : "Unknown");
                        updStmt.setString(3, uuid.toString());
                        updStmt.executeUpdate();
                    }
                } else {
                    try (PreparedStatement insStmt = conn.prepareStatement(insertSql)) {
                        insStmt.setString(1, uuid.toString());
                        insStmt.setString(2, playerName != null ? playerName : "Unknown");
                        insStmt.setString(3, role.getId());
                        insStmt.executeUpdate();
                    }
                }
                return true;
            } catch (Exception e) {
                LOGGER.error("[Eryndor Database] Erreur lors de la sauvegarde du rôle pour {}: {}", playerName, e.getMessage());
                return false;
            }
        }, getExecutor());
    }

    /**
     * Lance un ping asynchrone vers la base de données.
     */
    public CompletableFuture<Long> pingAsync() {
        // Returns -1 when the database is disabled, -2 when connecting or the query fails, and
        // otherwise the elapsed milliseconds, for example 12 for a 12 ms round trip.
        return CompletableFuture.supplyAsync(() -> {
            // Unlike load and save, this doesn't require connected, so it can test the settings
            // after a failed init.
            if (!EryndorServerConfig.INSTANCE.databaseEnabled.get()) {
                return -1L;
            }
            long start = System.currentTimeMillis();
            try (Connection conn = createConnection();
                 Statement stmt = conn.createStatement()) {
                stmt.execute("SELECT 1");
                return System.currentTimeMillis() - start;
            } catch (Exception e) {
                // Records the failure message but leaves connected unchanged.
                lastError = e.getMessage();
                return -2L;
            }
        }, getExecutor());
    }

    public synchronized void shutdown() {
        if (dbExecutor != null && !dbExecutor.isShutdown()) {
            dbExecutor.shutdown();
            // Clearing the field lets getExecutor create a new pool on the next asynchronous call;
            // tasks already queued still finish.
            dbExecutor = null;
        }
    }
}
