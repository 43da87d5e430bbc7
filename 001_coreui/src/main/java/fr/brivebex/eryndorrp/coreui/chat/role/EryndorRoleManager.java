package fr.brivebex.eryndorrp.coreui.chat.role;

import fr.brivebex.eryndorrp.coreui.config.EryndorServerConfig;
import fr.brivebex.eryndorrp.coreui.database.EryndorDatabaseManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

@EventBusSubscriber(modid = "eryndor_core_ui")
public class EryndorRoleManager {

    /**
     * This key sits in the player's persistent data. getRole reads it before tags, and setRole
     * writes it.
     */
    public static final String NBT_KEY_ROLE = "EryndorRole";
    /**
     * setRole only writes this prefix, while getRole also accepts tags starting with "role.".
     */
    public static final String TAG_PREFIX = "eryndor.role.";

    // Cache runtime des rôles par UUID
    private static final Map<UUID, ChatRole> ROLE_CACHE = new ConcurrentHashMap<>();

    /**
     * Obtient le rôle complet d'un joueur (rapide, cache-friendly).
     */
    public static ChatRole getRole(Player player) {
        // Resolution order is cache, persistent NBT, tags, operator level, then configured
        // default. Every result is cached, so later NBT, tag or config changes are not seen until
        // the entry is dropped by logout, respawn, clearRole or clearCache. A null player gets the
        // default without any caching.
        if (player == null) return getDefaultConfiguredRole();
        UUID uuid = player.getUUID();

        // 1. Vérifier le cache runtime
        if (ROLE_CACHE.containsKey(uuid)) {
            return ROLE_CACHE.get(uuid);
        }

        // 2. Vérifier les NBT Persistents
        CompoundTag data = player.getPersistentData();
        if (data.contains(NBT_KEY_ROLE)) {
            String roleId = data.getString(NBT_KEY_ROLE);
            ChatRole role = ChatRole.fromId(roleId);
            ROLE_CACHE.put(uuid, role);
            return role;
        }

        // 3. Vérifier les Tags
        for (String tag : player.getTags()) {
            // When several role tags exist, the first one met in the tag set's iteration order
            // wins.
            if (tag.startsWith(TAG_PREFIX)) {
                String roleId = tag.substring(TAG_PREFIX.length());
                ChatRole role = ChatRole.fromId(roleId);
                ROLE_CACHE.put(uuid, role);
                return role;
            }
            if (tag.startsWith("role.")) {
                String roleId = tag.substring("role.".length());
                ChatRole role = ChatRole.fromId(roleId);
                ROLE_CACHE.put(uuid, role);
                return role;
            }
        }

        // 4. Administrateurs Minecraft automatiques (si configuré)
        if (EryndorServerConfig.INSTANCE.autoOpOwner.get() && player.hasPermissions(4)) {
            ROLE_CACHE.put(uuid, ChatRole.OWNER);
            return ChatRole.OWNER;
        }
        if (EryndorServerConfig.INSTANCE.autoOpStaff.get() && player.hasPermissions(2)) {
            ROLE_CACHE.put(uuid, ChatRole.STAFF);
            return ChatRole.STAFF;
        }

        // 5. Rôle par défaut de la configuration
        ChatRole def = getDefaultConfiguredRole();
        ROLE_CACHE.put(uuid, def);
        return def;
    }

    /**
     * Obtient le rôle par défaut configuré.
     */
    public static ChatRole getDefaultConfiguredRole() {
        // Any exception while reading the config falls back to JOUEUR.
        try {
            return ChatRole.fromId(EryndorServerConfig.INSTANCE.defaultRole.get());
        } catch (Exception e) {
            return ChatRole.JOUEUR;
        }
    }

    /**
     * Définit le rôle d'un joueur de manière officielle.
     */
    public static void setRole(Player player, ChatRole role) {
        if (player == null || role == null) return;
        UUID uuid = player.getUUID();

        // 1. Update Cache
        ROLE_CACHE.put(uuid, role);

        // 2. Persistance dans NBT
        CompoundTag data = player.getPersistentData();
        // On the next uncached lookup this NBT value decides the role before any tag is
        // considered.
        data.putString(NBT_KEY_ROLE, role.getId());

        // 3. Sync Tags
        for (ChatRole r : ChatRole.values()) {
            // Both prefixes are removed for every role, so exactly one eryndor.role. tag remains
            // afterwards.
            player.removeTag(TAG_PREFIX + r.getId());
            player.removeTag("role." + r.getId());
        }
        player.addTag(TAG_PREFIX + role.getId());

        // 4. Lancer sauvegarde BDD si active
        if (EryndorServerConfig.INSTANCE.databaseEnabled.get()) {
            // The name falls back to "Player" when there is no game profile.
            String name = player.getGameProfile() != null ? player.getGameProfile().getName() : "Player";
            EryndorDatabaseManager.getInstance().savePlayerRoleAsync(uuid, name, role);
        }
    }

    /**
     * Supprime le rôle assigné et revient au rôle par défaut.
     */
    public static void clearRole(Player player) {
        if (player == null) return;
        UUID uuid = player.getUUID();

        // Nothing is written back locally, so the next getRole resolves through operator level and
        // config. The database, meanwhile, receives the default as it is configured right now.
        ROLE_CACHE.remove(uuid);
        player.getPersistentData().remove(NBT_KEY_ROLE);

        for (ChatRole r : ChatRole.values()) {
            player.removeTag(TAG_PREFIX + r.getId());
            player.removeTag("role." + r.getId());
        }

        ChatRole fallback = getDefaultConfiguredRole();
        if (EryndorServerConfig.INSTANCE.databaseEnabled.get()) {
            String name = player.getGameProfile() != null ? player.getGameProfile().getName() : "Player";
            EryndorDatabaseManager.getInstance().savePlayerRoleAsync(uuid, name, fallback);
        }
    }

    /**
     * Obtient le rôle via son UUID (uniquement via cache).
     */
    public static ChatRole getRoleByUuid(UUID uuid) {
        // This reads the cache only. An uncached player gives JOUEUR, not the configured default,
        // and nothing gets resolved or cached.
        if (uuid == null) return ChatRole.JOUEUR;
        return ROLE_CACHE.getOrDefault(uuid, ChatRole.JOUEUR);
    }

    /**
     * Vérifie si un joueur possède un rôle précis.
     */
    public static boolean hasRole(Player player, ChatRole role) {
        return getRole(player) == role;
    }

    /**
     * Vérifie si un joueur est autorisé à ouvrir le menu de gestion des rôles.
     */
    public static boolean isPlayerAllowedForRoleMenu(Player player) {
        if (player == null) return false;
        // A config read error is swallowed, and the check falls through to the operator test.
        try {
            // Vérifier par nom/UUID contenus dans la liste
            List<? extends String> allowed = EryndorServerConfig.INSTANCE.allowedMenuPlayers.get();
            if (allowed != null && !allowed.isEmpty()) {
                String name = player.getGameProfile() != null ? player.getGameProfile().getName() : "";
                String uuidStr = player.getUUID().toString();
                for (String entry : allowed) {
                    // An entry matches either the profile name or the dashed UUID string, ignoring
                    // case.
                    if (entry != null && (entry.equalsIgnoreCase(name) || entry.equalsIgnoreCase(uuidStr))) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {}

        // Optionnellement autoriser les OP de niveau 2 ou plus
        try {
            if (EryndorServerConfig.INSTANCE.allowOpsRoleMenu.get() && player.hasPermissions(2)) {
                return true;
            }
        } catch (Exception ignored) {}

        return false;
    }

    /**
     * Purge l'ensemble du cache runtime des rôles.
     */
    public static void clearCache() {
        ROLE_CACHE.clear();
    }

    // ──────────────────────────────────────────────────────────────────────
    //  Events NeoForge
    // ──────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() == null) return;
        Player p = event.getEntity();
        UUID uuid = p.getUUID();
        String name = p.getGameProfile().getName();

        // Charger depuis BDD de manière asynchrone si activé
        if (EryndorServerConfig.INSTANCE.databaseEnabled.get()) {
            // Before this completes, a getRole call may already have cached a locally resolved
            // role, which the callback then overwrites. A null database role leaves everything as
            // is, and getRole resolves lazily later. The callback runs on the server thread, which
            // alone may change the player's data and tags.
            EryndorDatabaseManager.getInstance().loadPlayerRoleAsync(uuid, name).thenAcceptAsync(dbRole -> {
                if (dbRole != null) {
                    ROLE_CACHE.put(uuid, dbRole);
                    // Mettre à jour l'état local
                    p.getPersistentData().putString(NBT_KEY_ROLE, dbRole.getId());
                    // Only eryndor.role. tags are removed here. A leftover "role." tag is shadowed
                    // by the NBT value written just above.
                    for (ChatRole r : ChatRole.values()) {
                        p.removeTag(TAG_PREFIX + r.getId());
                    }
                    p.addTag(TAG_PREFIX + dbRole.getId());
                }
            }, p.getServer());
        } else {
            // Charger localement/resolver automatiquement pour initialiser le cache
            getRole(p);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // The entry is dropped on logout so that a reconnect resolves the role again instead
            // of reusing the old one.
            ROLE_CACHE.remove(event.getEntity().getUUID());
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() != null) {
            // Recharger le rôle dans le cache
            ROLE_CACHE.remove(event.getEntity().getUUID());
            // The entry was just removed, so this lookup re-reads NBT, tags, operator level and
            // config for the respawned entity.
            getRole(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Initialiser la base de données asynchrone
        EryndorDatabaseManager.getInstance().initAsync();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Fermer proprement les connexions à la base de données
        EryndorDatabaseManager.getInstance().shutdown();
    }
}
