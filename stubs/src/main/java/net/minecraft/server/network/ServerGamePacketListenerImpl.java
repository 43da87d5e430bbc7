// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.server.network;

import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's link to its client: disconnect removes the player. */
public class ServerGamePacketListenerImpl {
    /** The player this link serves (a respawn gives it the new one). */
    public ServerPlayer player;
    /** Host hook: called with the reason when the player is disconnected. */
    public Consumer<Component> disconnectHook;
    /** Set once disconnected. */
    public Component disconnectReason;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.player = player;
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
