// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's link to its client: packets sent are recorded, disconnect removes the player. */
public class ServerGamePacketListenerImpl {
    /** The player this link serves (a respawn gives it the new one). */
    public ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();
    /** Host hook: called with each packet sent to this player's client. */
    public Consumer<Packet<?>> packetHook;
    /** Host hook: called with the reason when the player is disconnected. */
    public Consumer<Component> disconnectHook;
    /** Set once disconnected. */
    public Component disconnectReason;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
        if (packetHook != null) packetHook.accept(packet);
    }

    /** Tells the client why, announces the departure and removes the player (only the first call counts). */
    public void disconnect(Component reason) {
        if (disconnectReason != null) return;
        disconnectReason = reason;
        if (disconnectHook != null) disconnectHook.accept(reason);
        server.getPlayerList().broadcastSystemMessage(Component.translatableWithFallback("multiplayer.player.left", "%s left the game", player.getName())
                .withStyle(ChatFormatting.YELLOW), false);
        server.getPlayerList().remove(player);
    }
}
