// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;

/** A player on the server: the chat and action bar texts it receives, its op level from the server. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Set when placed in the player list (PlayerList.placeNewPlayer). */
    public ServerGamePacketListenerImpl connection;
    /** Chat lines sent to this player (not the action bar). */
    public final List<Component> received = new ArrayList<>();
    /** Action bar texts sent to this player. */
    public final List<Component> actionBar = new ArrayList<>();
    /** Host hook to the client: (message, overlay); overlay means action bar. */
    public BiConsumer<Component, Boolean> clientHook;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    /** Dropped once disconnected (the client is gone). */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (connection != null && connection.disconnectReason != null) return;
        (overlay ? actionBar : received).add(message);
        if (clientHook != null) clientHook.accept(message, overlay);
    }

    /** The op level from the server's op list, or the Player.permissionLevel field if higher. */
    @Override
    public int getPermissionLevel() { return Math.max(super.getPermissionLevel(), server.getProfilePermissions(getGameProfile())); }

    /** Runs commands as this player: its position, level, name and op level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this::sendSystemMessage, position(), new Vec2(getXRot(), getYRot()), serverLevel(),
                getPermissionLevel(), getName().getString(), getName(), server, this);
    }
}
