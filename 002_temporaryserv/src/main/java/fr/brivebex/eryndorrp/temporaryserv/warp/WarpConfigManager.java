/*
 * Keeps the server's warp points in memory and mirrors them to a pretty-printed JSON array,
 * warps.json, in the mod's config folder. Every public accessor first calls ensureInitialized, so
 * the file is read lazily on first use. Each add or remove then rewrites the whole file through
 * save. Entries are keyed by their lowercased name, so lookups ignore case, and they keep the
 * order in which they were read or added. deserializeWarp and serializeWarp translate between
 * WarpLocation and JSON, filling defaults for missing fields.
 */
package fr.brivebex.eryndorrp.temporaryserv.warp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

public final class WarpConfigManager {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * A synchronized LinkedHashMap keyed by the lowercased name; single calls are atomic, but
     * iterating it needs synchronized (WARPS), as getAllWarps and getWarpNames do.
     */
    private static final Map<String, WarpLocation> WARPS = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Read and written only inside methods synchronized on the class.
     */
    private static boolean initialized = false;

    private WarpConfigManager() {}

    public static Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get().resolve("eryndorrp_temporaryserv");
    }

    public static Path getConfigFile() {
        return getConfigDir().resolve("warps.json");
    }

    public static synchronized void ensureInitialized() {
        if (!initialized) {
            load();
            initialized = true;
        }
    }

    public static synchronized void reload() {
        load();
    }

    /**
     * The map is cleared first. If parsing the file throws, nothing is added and the map stays
     * empty until the next load.
     */
    public static synchronized void load() {
        WARPS.clear();
        Path configFile = getConfigFile();

        try {
            if (!Files.exists(configFile)) {
                Files.createDirectories(getConfigDir());
                // The map was just cleared, so this writes an empty array as the default file.
                save(); // Crée un fichier vide par défaut
                EryndorTemporaryServ.LOGGER.info("[WarpConfig] Fichier warps.json créé dans le dossier config.");
                return;
            }

            try (BufferedReader reader = Files.newBufferedReader(configFile, StandardCharsets.UTF_8)) {
                JsonElement rootElement = JsonParser.parseReader(reader);

                // A root that is not an array is skipped without an error, leaving zero warps.
                if (rootElement != null && rootElement.isJsonArray()) {
                    JsonArray array = rootElement.getAsJsonArray();
                    for (JsonElement elem : array) {
                        if (elem.isJsonObject()) {
                            WarpLocation warp = deserializeWarp(elem.getAsJsonObject());
                            if (warp != null && !warp.name().isEmpty()) {
                                // When two entries share a name regardless of case, the later one
                                // replaces the earlier but keeps its position in the order.
                                WARPS.put(warp.name().toLowerCase(Locale.ROOT), warp);
                            }
                        }
                    }
                }
            }

            EryndorTemporaryServ.LOGGER.info("[WarpConfig] Chargement de {} warps depuis {}", WARPS.size(), configFile);
        } catch (Exception e) {
            EryndorTemporaryServ.LOGGER.error("[WarpConfig] Erreur lors du chargement de warps.json", e);
            // The next save rewrites warps.json from the map, so the unreadable file is kept aside.
            try {
                if (Files.exists(configFile)) {
                    // The timestamp in milliseconds makes each backup name distinct; if the copy
                    // fails, that is logged and load still returns normally.
                    Files.copy(configFile, configFile.resolveSibling("warps.json." + System.currentTimeMillis() + ".bak"));
                }
            } catch (Exception copyError) {
                EryndorTemporaryServ.LOGGER.error("[WarpConfig] Impossible de garder une copie de warps.json", copyError);
            }
        }
    }

    /**
     * Failures are only logged, so callers cannot tell whether the file was written.
     */
    public static synchronized void save() {
        Path configFile = getConfigFile();

        try {
            Files.createDirectories(getConfigDir());

            JsonArray array = new JsonArray();
            for (WarpLocation warp : WARPS.values()) {
                array.add(serializeWarp(warp));
            }

            // newBufferedWriter truncates the existing file before the array is written.
            try (BufferedWriter writer = Files.newBufferedWriter(configFile, StandardCharsets.UTF_8)) {
                GSON.toJson(array, writer);
            }

            EryndorTemporaryServ.LOGGER.info("[WarpConfig] Sauvegarde de {} warps dans {}", WARPS.size(), configFile);
        } catch (Exception e) {
            EryndorTemporaryServ.LOGGER.error("[WarpConfig] Erreur lors de la sauvegarde de warps.json", e);
        }
    }

    // Retourne une liste de tous les warps
    public static List<WarpLocation> getAllWarps() {
        ensureInitialized();
        synchronized (WARPS) {
            // Returns a copy, so callers can iterate it while other threads change the map.
            return new ArrayList<>(WARPS.values());
        }
    }

    // Récupère un warp par son nom (insensible à la casse)
    public static Optional<WarpLocation> getWarp(String name) {
        ensureInitialized();
        if (name == null) return Optional.empty();
        // For example "Spawn" and "SPAWN" both find the entry stored under spawn.
        return Optional.ofNullable(WARPS.get(name.toLowerCase(Locale.ROOT)));
    }

    // Vérifie l'existence d'un warp par son nom
    public static boolean hasWarp(String name) {
        ensureInitialized();
        if (name == null) return false;
        return WARPS.containsKey(name.toLowerCase(Locale.ROOT));
    }

    // Ajoute ou met à jour un warp existant
    public static void addOrUpdateWarp(WarpLocation warp) {
        ensureInitialized();
        // A null warp or a name that is blank after trimming is ignored; no file write happens.
        if (warp == null || warp.name().trim().isEmpty()) return;
        WARPS.put(warp.name().toLowerCase(Locale.ROOT), warp);
        // Every successful change rewrites the entire file.
        save();
    }

    // Supprime un warp par son nom
    public static boolean removeWarp(String name) {
        ensureInitialized();
        if (name == null) return false;
        WarpLocation removed = WARPS.remove(name.toLowerCase(Locale.ROOT));
        // The file is rewritten only when an entry was actually removed.
        if (removed != null) {
            save();
            return true;
        }
        return false;
    }

    // Retourne la liste des noms de warps
    public static List<String> getWarpNames() {
        ensureInitialized();
        List<String> names = new ArrayList<>();
        synchronized (WARPS) {
            for (WarpLocation warp : WARPS.values()) {
                // Names come back with their original case, in map order.
                names.add(warp.name());
            }
        }
        return names;
    }

    // --- Outils de sérialisation et désérialisation JSON ---

    private static WarpLocation deserializeWarp(JsonObject obj) {
        try {
            // A missing or blank name makes the entry invalid; null tells load to skip it. A field
            // of the wrong JSON type throws, and the catch below also returns null.
            String name = obj.has("name") ? obj.get("name").getAsString().trim() : "";
            if (name.isEmpty()) return null;

            String description = obj.has("description") ? obj.get("description").getAsString().trim() : "";
            String category = obj.has("category") ? obj.get("category").getAsString().trim() : "Général";
            // A category that is present but blank is also replaced by the default.
            if (category.isEmpty()) category = "Général";

            String dimStr = obj.has("dimension") ? obj.get("dimension").getAsString().trim() : "minecraft:overworld";
            ResourceLocation dimLoc = ResourceLocation.tryParse(dimStr);
            // An id that cannot be parsed falls back to the overworld; no check is made that the
            // dimension exists.
            if (dimLoc == null) dimLoc = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");

            double x = obj.has("x") ? obj.get("x").getAsDouble() : 0.0;
            // Missing coordinates default to (0, 64, 0).
            double y = obj.has("y") ? obj.get("y").getAsDouble() : 64.0;
            double z = obj.has("z") ? obj.get("z").getAsDouble() : 0.0;
            float yaw = obj.has("yaw") ? obj.get("yaw").getAsFloat() : 0.0f;
            float pitch = obj.has("pitch") ? obj.get("pitch").getAsFloat() : 0.0f;

            String iconStr = obj.has("icon") ? obj.get("icon").getAsString().trim() : "minecraft:compass";
            ResourceLocation iconLoc = ResourceLocation.tryParse(iconStr);
            ItemStack iconStack;
            // An unparsable id or one not found in the item registry falls back to a compass icon.
            if (iconLoc != null && BuiltInRegistries.ITEM.containsKey(iconLoc)) {
                iconStack = new ItemStack(BuiltInRegistries.ITEM.get(iconLoc));
            } else {
                iconStack = new ItemStack(Items.COMPASS);
            }

            String createdBy = obj.has("createdBy") ? obj.get("createdBy").getAsString().trim() : "Staff";

            return new WarpLocation(name, description, category, dimLoc, x, y, z, yaw, pitch, iconStack, createdBy);
        } catch (Exception e) {
            EryndorTemporaryServ.LOGGER.error("[WarpConfig] Erreur de lecture d'un warp JSON: {}", obj, e);
            return null;
        }
    }

    private static JsonObject serializeWarp(WarpLocation warp) {
        JsonObject obj = new JsonObject();
        obj.addProperty("name", warp.name());
        obj.addProperty("description", warp.description() != null ? warp.description() : "");
        obj.addProperty("category", warp.category() != null ? warp.category() : "Général");
        obj.addProperty("dimension", warp.dimension().toString());
        // Coordinates keep two decimals: 12.3456 becomes 1234.56, rounds to 1235, and is stored as
        // 12.35.
        obj.addProperty("x", Math.round(warp.x() * 100.0) / 100.0);
        obj.addProperty("y", Math.round(warp.y() * 100.0) / 100.0);
        obj.addProperty("z", Math.round(warp.z() * 100.0) / 100.0);
        // Angles keep one decimal: a yaw of 90.26 becomes 902.6, rounds to 903, and is stored as
        // 90.3.
        obj.addProperty("yaw", Math.round(warp.yaw() * 10.0f) / 10.0f);
        obj.addProperty("pitch", Math.round(warp.pitch() * 10.0f) / 10.0f);

        // getSafeIcon turns an empty icon into a compass, so the saved id is always a real item
        // key.
        ResourceLocation iconKey = BuiltInRegistries.ITEM.getKey(warp.getSafeIcon().getItem());
        obj.addProperty("icon", iconKey.toString());
        obj.addProperty("createdBy", warp.createdBy() != null ? warp.createdBy() : "Staff");

        return obj;
    }
}
