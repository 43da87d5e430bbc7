/*
 * Declares the server-side settings for the SQL role store and for role and chat behaviour,
 * grouped under the sections database and roles_and_chat. The static block runs the private
 * constructor once through ModConfigSpec.Builder, so INSTANCE holds the typed value handles and
 * SPEC holds the spec built from the same definitions. Other code, such as the database manager,
 * reads a handle with get() at the moment it needs the value instead of keeping a copy.
 */
package fr.brivebex.eryndorrp.coreui.config;

import java.util.Collections;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Configuration Serveur d'Eryndor RP.
 * Gère la connexion SQL pour les rôles joueurs et les options des rôles et du tchat.
 */
public class EryndorServerConfig {

    /**
     * Both are assigned once in the static block below and come from the same builder run, so
     * every handle in INSTANCE belongs to SPEC.
     */
    public static final EryndorServerConfig INSTANCE;
    public static final ModConfigSpec SPEC;

    // --- Base de Données SQL ---
    public final ModConfigSpec.BooleanValue databaseEnabled;
    public final ModConfigSpec.ConfigValue<String> databaseType; // MYSQL, MARIADB, POSTGRESQL, SQLITE, H2
    public final ModConfigSpec.ConfigValue<String> databaseHost;
    public final ModConfigSpec.IntValue databasePort;
    public final ModConfigSpec.ConfigValue<String> databaseName;
    public final ModConfigSpec.ConfigValue<String> databaseUsername;
    public final ModConfigSpec.ConfigValue<String> databasePassword;
    public final ModConfigSpec.ConfigValue<String> databaseTable;
    public final ModConfigSpec.BooleanValue databaseUseSsl;
    public final ModConfigSpec.IntValue databasePoolSize;
    public final ModConfigSpec.IntValue databaseConnectionTimeoutMs;
    public final ModConfigSpec.ConfigValue<String> databaseCustomUrl;

    // --- Rôles & Tchat ---
    public final ModConfigSpec.BooleanValue enableRolePrefix;
    public final ModConfigSpec.ConfigValue<String> defaultRole;
    public final ModConfigSpec.BooleanValue autoOpOwner;
    public final ModConfigSpec.BooleanValue autoOpStaff;
    public final ModConfigSpec.DoubleValue localChatRadius;
    public final ModConfigSpec.ConfigValue<List<? extends String>> allowedMenuPlayers;
    public final ModConfigSpec.BooleanValue allowOpsRoleMenu;

    static {
        // configure passes a new builder to the constructor, which defines every key, then builds
        // the spec and returns the constructed object and the spec together as a pair.
        final Pair<EryndorServerConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(EryndorServerConfig::new);
        INSTANCE = pair.getLeft();
        SPEC = pair.getRight();
    }

    /**
     * Each push must be matched by a pop before the next section starts. Keys defined in between
     * are nested under that section, so enabled becomes database.enabled, and the order of the
     * define calls is the order of the keys.
     */
    private EryndorServerConfig(ModConfigSpec.Builder builder) {
        builder.comment(
                "=====================================================",
                " Configuration Serveur & Base de Données Eryndor RP ",
                "====================================================="
        ).push("database");

        databaseEnabled = builder
                .comment("Activer la synchronisation des rôles et données avec une base de données SQL.")
                .define("enabled", false);

        databaseType = builder
                .comment("Type de base de données : MYSQL, MARIADB, POSTGRESQL, SQLITE, H2.")
                .define("type", "MYSQL");

        databaseHost = builder
                .comment("Adresse d'hôte ou IP du serveur SQL.")
                .define("host", "127.0.0.1");

        // Limited to 1–65535, the TCP port range. For SQLITE and H2 the manager builds a file URL
        // that never uses this port.
        databasePort = builder
                .comment("Port de connexion SQL (défaut : 3306 pour MySQL/MariaDB, 5432 pour PostgreSQL).")
                .defineInRange("port", 3306, 1, 65535);

        databaseName = builder
                .comment("Nom de la base de données SQL.")
                .define("database_name", "eryndor_rp");

        databaseUsername = builder
                .comment("Nom d'utilisateur de la base de données.")
                .define("username", "root");

        databasePassword = builder
                .comment("Mot de passe de la base de données.")
                .define("password", "");

        databaseTable = builder
                .comment("Nom de la table SQL pour les rôles des joueurs.")
                .define("table_roles", "eryndor_player_roles");

        databaseUseSsl = builder
                .comment("Activer le chiffrement SSL pour la connexion SQL.")
                .define("use_ssl", false);

        databasePoolSize = builder
                .comment("Nombre maximum de connexions simultanées.")
                .defineInRange("pool_size", 5, 1, 50);

        // Bounded to 1000–60000 ms. The manager turns this into whole seconds by integer division,
        // so 5000 gives 5 and 5999 also gives 5; that number becomes the JDBC login timeout.
        databaseConnectionTimeoutMs = builder
                .comment("Temps d'attente maximal en millisecondes pour une connexion SQL.")
                .defineInRange("connection_timeout_ms", 5000, 1000, 60000);

        // When this is non-blank after trimming, the manager opens it as given and ignores type,
        // host, port, name, SSL, user and password.
        databaseCustomUrl = builder
                .comment("URL JDBC personnalisée (laisser vide pour utiliser la génération automatique depuis host/port/database).")
                .define("custom_jdbc_url", "");

        // Closes the database section, so the next push starts a sibling section rather than a
        // nested one.
        builder.pop();

        builder.comment(
                "=====================================================",
                " Configuration des Rôles & Tchat Server-Side         ",
                "====================================================="
        ).push("roles_and_chat");

        enableRolePrefix = builder
                .comment("Activer l'affichage des préfixes de rôles dans le tchat.")
                .define("enable_role_prefix", true);

        // The manager resolves this text through ChatRole.fromId when it writes the first row for
        // a player who has no stored role.
        defaultRole = builder
                .comment("Rôle attribué par défaut aux nouveaux joueurs (ex: joueur, emeraude, etc.).")
                .define("default_role", "joueur");

        autoOpOwner = builder
                .comment("Attribuer automatiquement le rôle OWNER aux opérateurs de niveau 4 si non défini.")
                .define("auto_op_owner", false);

        autoOpStaff = builder
                .comment("Attribuer automatiquement le rôle STAFF aux opérateurs de niveau 2 si non défini.")
                .define("auto_op_staff", true);

        // The range keeps the radius positive and caps it at 500 blocks.
        localChatRadius = builder
                .comment("Rayon de portée du canal de tchat LOCAL (en blocs).")
                .defineInRange("local_chat_radius", 20.0, 1.0, 500.0);

        // The default is an empty list. The validator accepts an entry only if it is a String, so
        // a number or a nested list in the file fails validation.
        allowedMenuPlayers = builder
                .comment("Liste des pseudos ou UUIDs des joueurs autorisés à ouvrir le menu GUI des rôles (/role gui) et assigner des rôles.",
                         "Exemple : [\"Dev1\", \"Aldric42\"]")
                .defineListAllowEmpty("allowed_menu_players", Collections::emptyList, (Object o) -> o instanceof String);

        allowOpsRoleMenu = builder
                .comment("Autoriser également les opérateurs serveur (OP niveau 2+) à ouvrir le menu et assigner des rôles même s'ils ne sont pas listés ci-dessus.")
                .define("allow_ops_role_menu", true);

        builder.pop();
    }
}
