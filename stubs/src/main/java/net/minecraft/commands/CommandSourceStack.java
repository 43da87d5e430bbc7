// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: feedback target, position, level, permission level, names, server and entity. */
public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(
            Component.translatableWithFallback("permissions.requires.player", "A player is required to run this command here"));
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    @Nullable private final MinecraftServer server;
    @Nullable private final Entity entity;

    /**
     * Rotation and level are accepted but not stored in this stub, unlike Minecraft, whose source
     * stack keeps both and returns them from getRotation and getLevel.
     */
    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, @Nullable ServerLevel level, int permissionLevel,
                              String textName, Component displayName, @Nullable MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    @Nullable public Entity getEntity() { return entity; }
    @Nullable public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    @Nullable public MinecraftServer getServer() { return server; }
    public Vec3 getPosition() { return worldPosition; }
    public String getTextName() { return textName; }
    @Override public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    /** Feedback to this source; when broadcast, a grey italic "[name: message]" goes to the other level-2 players and the console. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        boolean own = source.acceptsSuccess();
        boolean admins = broadcastToAdmins && source.shouldInformAdmins();
        if (!own && !admins) return;
        Component c = message.get();
        if (own) source.sendSystemMessage(c);
        if (admins && server != null) {
            Component copy = Component.translatableWithFallback("chat.type.admin", "[%s: %s]", displayName, c)
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
            // Recipients are picked by permission level 2 and no game rule is read here. Minecraft
            // sends this copy only to operators, and only while sendCommandFeedback is on. It logs
            // the copy to the console only while logAdminCommands is on.
            for (ServerPlayer p : server.getPlayerList().getPlayers())
                if (p != entity && p.hasPermissions(2)) p.sendSystemMessage(copy);
            if (source != server) server.sendSystemMessage(copy);
        }
    }

    public void sendFailure(Component message) {
        if (source.acceptsFailure()) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    @Override
    public Collection<String> getOnlinePlayerNames() {
        List<String> names = new ArrayList<>();
        if (server != null) for (ServerPlayer p : server.getPlayerList().getPlayers()) names.add(p.getGameProfile().getName());
        return names;
    }
}
