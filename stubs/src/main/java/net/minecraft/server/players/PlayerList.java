// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Online players and operators (op levels by profile id). */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public int getOpLevel(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }

    /** Login: gives the player a connection, adds it to the list and its level, announces it and fires PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        if (player.connection == null) player.connection = new ServerGamePacketListenerImpl(server, new Connection(), player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        broadcastSystemMessage(Component.translatableWithFallback("multiplayer.player.joined", "%s joined the game", player.getName())
                .withStyle(ChatFormatting.YELLOW), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logout: fires PlayerLoggedOutEvent, then takes the player out of its level and the list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removeEntity(player);
        players.remove(player);
    }

    /** To every online player (overlay = action bar) and to the console. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer p : new ArrayList<>(players)) p.sendSystemMessage(message, overlay);
    }
}
