/*
 * Holds server-wide state as saved data in the overworld's storage: a closed flag with its
 * message, and a map from player UUID to roleplay name. get returns the one shared instance,
 * loading it or creating it as needed, and load and save read and write the same NBT keys. Each
 * setter calls setDirty, so the change is written at the next world save. getDisplayName uses the
 * map to show a roleplay name in place of the account name.
 */
package fr.brivebex.eryndorrp.temporaryserv.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

public class ServerStateData extends SavedData {
    private static final String DATA_NAME = "eryndorrp_server_state";

    private boolean isClosed = false;
    private String closeReason = "Le serveur est actuellement fermé par l'administration.";
    /**
     * Setters store only trimmed names that are not blank. A missing key means the player has no
     * roleplay name.
     */
    private final Map<UUID, String> playerRpNames = new HashMap<>();

    /**
     * computeIfAbsent returns the cached instance, reads it from disk through load, or builds a
     * new one. The null argument means no data fixer is applied. Because the data always lives in
     * the overworld, every dimension shares it.
     */
    public static ServerStateData get(MinecraftServer server) {
        ServerLevel level = server.overworld();
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        ServerStateData::new,
                        ServerStateData::load,
                        null
                ),
                DATA_NAME
        );
    }

    /**
     * A missing IsClosed reads as false. A missing CloseReason keeps the default message.
     */
    public static ServerStateData load(CompoundTag tag, HolderLookup.Provider registries) {
        ServerStateData data = new ServerStateData();
        data.isClosed = tag.getBoolean("IsClosed");
        if (tag.contains("CloseReason")) {
            data.closeReason = tag.getString("CloseReason");
        }
        
        data.playerRpNames.clear();
        // Entries of another type are skipped. If a UUID appears twice, the later entry wins.
        if (tag.contains("PlayerNames", Tag.TAG_LIST)) {
            ListTag list = tag.getList("PlayerNames", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag pTag = list.getCompound(i);
                UUID uuid = pTag.getUUID("UUID");
                String name = pTag.getString("RPName");
                data.playerRpNames.put(uuid, name);
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("IsClosed", isClosed);
        tag.putString("CloseReason", closeReason);
        
        // The map is a HashMap, so the order of the written list carries no meaning.
        ListTag list = new ListTag();
        for (Map.Entry<UUID, String> entry : playerRpNames.entrySet()) {
            CompoundTag pTag = new CompoundTag();
            pTag.putUUID("UUID", entry.getKey());
            pTag.putString("RPName", entry.getValue());
            list.add(pTag);
        }
        tag.put("PlayerNames", list);
        
        return tag;
    }

    public boolean isClosed() {
        return isClosed;
    }

    /**
     * A null or blank reason resets the message to the default. Otherwise the reason is trimmed,
     * so " maintenance " is stored as "maintenance".
     */
    public void setClosed(boolean closed, String reason) {
        this.isClosed = closed;
        if (reason != null && !reason.trim().isEmpty()) {
            this.closeReason = reason.trim();
        } else {
            this.closeReason = "Le serveur est actuellement fermé par l'administration.";
        }
        this.setDirty();
    }

    public String getCloseReason() {
        return closeReason;
    }

    public String getRPName(UUID uuid) {
        return playerRpNames.get(uuid);
    }

    /**
     * A blank or null name removes the entry, the same as resetRPName.
     */
    public void setRPName(UUID uuid, String name) {
        if (name != null && !name.trim().isEmpty()) {
            playerRpNames.put(uuid, name.trim());
        } else {
            playerRpNames.remove(uuid);
        }
        this.setDirty();
    }

    public void resetRPName(UUID uuid) {
        playerRpNames.remove(uuid);
        this.setDirty();
    }

    /**
     * When getServer returns null, no saved data is read and the account name is used. The empty
     * check also covers an empty RPName that came in through load.
     */
    public static String getDisplayName(Player player) {
        if (player.getServer() != null) {
            ServerStateData data = get(player.getServer());
            String rpName = data.getRPName(player.getUUID());
            if (rpName != null && !rpName.isEmpty()) {
                return rpName;
            }
        }
        return player.getName().getString();
    }
}
