/*
 * Routes server chat through three channels instead of vanilla chat: global goes to every player,
 * local goes to players in the same level within a configured radius, and staff goes to players
 * with permission level 2. Each player's chosen channel lives in a concurrent UUID map. The map
 * defaults to local, is set by the /channel, /ch and shortcut commands, and is cleared on logout.
 * In chat, a leading "!" or "@" overrides the channel for one message. Role commands set or reset
 * a chat role through EryndorRoleManager, and its prefix is shown before sender names when the
 * server config enables it.
 */
package fr.brivebex.eryndorrp.coreui.server;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.brivebex.eryndorrp.coreui.chat.ChatCategory;
import fr.brivebex.eryndorrp.coreui.chat.role.ChatRole;
import fr.brivebex.eryndorrp.coreui.chat.role.EryndorRoleManager;
import fr.brivebex.eryndorrp.coreui.config.EryndorServerConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "eryndor_core_ui")
public class ServerChatHandler {

    private static final double LOCAL_CHAT_RADIUS = 20.0;
    /**
     * Holds each player's persistent channel. A missing entry means LOCAL, and onPlayerQuit
     * removes the entry, so every login starts on local chat. The concurrent map allows reads and
     * writes from different threads without external locking.
     */
    private static final Map<UUID, ChatCategory> PLAYER_CHANNELS = new ConcurrentHashMap<>();

    /**
     * Offers every ChatRole id as a tab-completion candidate for the role argument of /role set.
     */
    private static final SuggestionProvider<CommandSourceStack> ROLE_SUGGESTIONS =
            (ctx, builder) -> {
                for (ChatRole role : ChatRole.values()) {
                    builder.suggest(role.getId());
                }
                return builder.buildFuture();
            };
    public static ChatCategory getPlayerChannel(UUID uuid) {
        // Falls back to LOCAL for players who never picked a channel or whose entry was removed at
        // logout.
        return PLAYER_CHANNELS.getOrDefault(uuid, ChatCategory.LOCAL);
    }

    /**
     * Stores the channel without checking permissions. For STAFF, onServerChat checks again when a
     * message is actually sent.
     */
    public static void setPlayerChannel(UUID uuid, ChatCategory category) {
        PLAYER_CHANNELS.put(uuid, category);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /channel and /ch build identical trees, so any change to one must be copied to the
        // other. "hrp" is a third alias for GLOBAL. The staff and s branches require permission
        // level 2, so other players can neither run nor complete them. The bare command only
        // prints help.
        dispatcher.register(literal("channel")
                .requires(s -> true)
                .then(literal("global")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL)))
                .then(literal("g")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL)))
                .then(literal("hrp")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL)))
                .then(literal("local")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.LOCAL)))
                .then(literal("l")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.LOCAL)))
                .then(literal("staff")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.STAFF)))
                .then(literal("s")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.STAFF)))
                .executes(ServerChatHandler::showChannelHelp));

        // Mirror of the /channel tree above under the shorter name.
        dispatcher.register(literal("ch")
                .requires(s -> true)
                .then(literal("global")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL)))
                .then(literal("g")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL)))
                .then(literal("hrp")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL)))
                .then(literal("local")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.LOCAL)))
                .then(literal("l")
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.LOCAL)))
                .then(literal("staff")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.STAFF)))
                .then(literal("s")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> setChannelCmd(ctx, ChatCategory.STAFF)))
                .executes(ServerChatHandler::showChannelHelp));

        // Each shortcut has two forms. Alone, it switches the player's persistent channel.
        // Followed by text, it sends that one message without changing the stored channel.
        // greedyString takes the whole rest of the input, spaces included.
        dispatcher.register(literal("global")
                .requires(s -> true)
                .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL))
                .then(argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> sendGlobalMessageCmd(ctx, StringArgumentType.getString(ctx, "message")))));

        dispatcher.register(literal("g")
                .requires(s -> true)
                .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL))
                .then(argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> sendGlobalMessageCmd(ctx, StringArgumentType.getString(ctx, "message")))));

        dispatcher.register(literal("hrp")
                .requires(s -> true)
                .executes(ctx -> setChannelCmd(ctx, ChatCategory.GLOBAL))
                .then(argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> sendGlobalMessageCmd(ctx, StringArgumentType.getString(ctx, "message")))));

        dispatcher.register(literal("local")
                .requires(s -> true)
                .executes(ctx -> setChannelCmd(ctx, ChatCategory.LOCAL))
                .then(argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> sendLocalMessageCmd(ctx, StringArgumentType.getString(ctx, "message")))));

        dispatcher.register(literal("l")
                .requires(s -> true)
                .executes(ctx -> setChannelCmd(ctx, ChatCategory.LOCAL))
                .then(argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> sendLocalMessageCmd(ctx, StringArgumentType.getString(ctx, "message")))));

        // Unlike the global and local shortcuts, /staff and /sc have no bare form, so they only
        // send a one-off staff message. Switching to staff persistently goes through /ch staff.
        dispatcher.register(literal("staff")
                .requires(s -> s.hasPermission(2))
                .then(argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> sendStaffMessageCmd(ctx, StringArgumentType.getString(ctx, "message")))));

        dispatcher.register(literal("sc")
                .requires(s -> s.hasPermission(2))
                .then(argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> sendStaffMessageCmd(ctx, StringArgumentType.getString(ctx, "message")))));

        // Access is decided by isSourceAllowedForRoles. Without a targets argument, set and clear
        // act on the executor through getPlayerOrException, which fails when the source is not a
        // player. The targets argument accepts selectors such as @a.
        dispatcher.register(literal("role")
                .requires(ServerChatHandler::isSourceAllowedForRoles)

                .then(literal("set")
                        .then(argument("role", StringArgumentType.word())
                                .suggests(ROLE_SUGGESTIONS)
                                .executes(ctx -> setRoleCmd(
                                        ctx,
                                        Collections.singleton(ctx.getSource().getPlayerOrException()),
                                        StringArgumentType.getString(ctx, "role")
                                )))
                        .then(argument("targets", EntityArgument.players())
                                .then(argument("role", StringArgumentType.word())
                                        .suggests(ROLE_SUGGESTIONS)
                                        .executes(ctx -> setRoleCmd(
                                                ctx,
                                                EntityArgument.getPlayers(ctx, "targets"),
                                                StringArgumentType.getString(ctx, "role")
                                        )))
                        )
                )

                .then(literal("clear")
                        .executes(ctx -> clearRoleCmd(
                                ctx,
                                Collections.singleton(ctx.getSource().getPlayerOrException())
                        ))
                        .then(argument("targets", EntityArgument.players())
                                .executes(ctx -> clearRoleCmd(
                                        ctx,
                                        EntityArgument.getPlayers(ctx, "targets")
                                )))
                )
        );
    }

    /**
     * Player sources are judged only by the role manager, so their permission level plays no part
     * here. Sources without a player entity, such as the console or command blocks, need
     * permission level 2.
     */
    private static boolean isSourceAllowedForRoles(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            return EryndorRoleManager.isPlayerAllowedForRoleMenu(player);
        }
        return source.hasPermission(2);
    }

    /**
     * Mentions /ch staff only to sources with permission level 2, matching the requires() checks
     * on the staff branches. Always returns 1 as a success.
     */
    private static int showChannelHelp(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (source.hasPermission(2)) {
            source.sendSuccess(() -> Component.literal("§7Utilise §f/ch global§7, §f/ch local§7 ou §c/ch staff§7."), false);
        } else {
            source.sendSuccess(() -> Component.literal("§7Utilise §f/ch global§7 ou §f/ch local§7."), false);
        }
        return 1;
    }

    private static int setRoleCmd(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets, String roleId) {
        CommandSourceStack source = ctx.getSource();
        ChatRole role = ChatRole.fromId(roleId);

        for (ServerPlayer target : targets) {
            EryndorRoleManager.setRole(target, role);
            MutableComponent notify = Component.literal("§aVotre rôle a été défini sur : ")
                    .append(role.getFormattedPrefix());
            target.sendSystemMessage(notify);
        }

        MutableComponent success = Component.literal("§aRôle défini sur ").append(role.getFormattedPrefix())
                .append(Component.literal("§apour " + targets.size() + " joueur(s)."));
        source.sendSuccess(() -> success, true);

        return targets.size();
    }

    /**
     * Clears the stored role for each target, then reads getRole again so the notification shows
     * whatever role the manager now reports. Like setRoleCmd, it returns the number of targets.
     */
    private static int clearRoleCmd(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets) {
        CommandSourceStack source = ctx.getSource();

        for (ServerPlayer target : targets) {
            EryndorRoleManager.clearRole(target);

            ChatRole fallback = EryndorRoleManager.getRole(target);
            MutableComponent notify = Component.literal("§eVotre rôle personnalisé a été réinitialisé à : ")
                    .append(fallback.getFormattedPrefix());
            target.sendSystemMessage(notify);
        }

        source.sendSuccess(() -> Component.literal("§aRôle réinitialisé pour " + targets.size() + " joueur(s)."), true);
        return targets.size();
    }

    /**
     * When the source is not a player, nothing is stored or sent, yet 1 is still returned. Staff
     * access for this method is enforced only by the requires() checks in the command tree.
     */
    private static int setChannelCmd(CommandContext<CommandSourceStack> ctx, ChatCategory category) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player != null) {
            setPlayerChannel(player.getUUID(), category);
            if (category == ChatCategory.GLOBAL) {
                player.sendSystemMessage(Component.literal("§9Mode Chat : GLOBAL"));
            } else if (category == ChatCategory.STAFF) {
                player.sendSystemMessage(Component.literal("§cMode Chat : STAFF"));
            } else {
                player.sendSystemMessage(Component.literal("§aMode Chat : LOCAL"));
            }
        }
        return 1;
    }

    /**
     * Returns 0, meaning failure, when the command comes from a non-player source such as the
     * console. The same holds for the local and staff variants below.
     */
    private static int sendGlobalMessageCmd(CommandContext<CommandSourceStack> ctx, String message) {
        ServerPlayer sender = ctx.getSource().getPlayer();
        if (sender == null) return 0;
        broadcastGlobalMessage(sender, message);
        return 1;
    }

    private static int sendLocalMessageCmd(CommandContext<CommandSourceStack> ctx, String message) {
        ServerPlayer sender = ctx.getSource().getPlayer();
        if (sender == null) return 0;
        broadcastLocalMessage(sender, message);
        return 1;
    }

    private static int sendStaffMessageCmd(CommandContext<CommandSourceStack> ctx, String message) {
        ServerPlayer sender = ctx.getSource().getPlayer();
        if (sender == null) return 0;
        broadcastStaffMessage(sender, message);
        return 1;
    }

    /**
     * Builds a line such as "[GLOBAL] <prefix>Steve: hello", with the role prefix left out when
     * enableRolePrefix is off. It is sent as a system message to every online player. The false
     * argument puts it in the chat area, not the action bar.
     */
    public static void broadcastGlobalMessage(ServerPlayer sender, String message) {
        String name = sender.getGameProfile().getName();
        ChatRole role = EryndorRoleManager.getRole(sender);

        boolean showPrefix = EryndorServerConfig.INSTANCE.enableRolePrefix.get();

        MutableComponent formatted = Component.literal("[GLOBAL] ")
                .withStyle(style -> style.withColor(ChatFormatting.BLUE));
        if (showPrefix) {
            formatted.append(role.getFormattedPrefix());
        }
        formatted.append(Component.literal(name).withStyle(ChatFormatting.BLUE))
                .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(message).withStyle(ChatFormatting.BLUE));

        sender.server.getPlayerList().broadcastSystemMessage(formatted, false);
    }

    /**
     * Same layout as the global message but green and tagged [LOCAL]. The radius is read from the
     * server config on each call, not taken from a fixed value.
     */
    public static void broadcastLocalMessage(ServerPlayer sender, String message) {
        String name = sender.getGameProfile().getName();
        ChatRole role = EryndorRoleManager.getRole(sender);

        boolean showPrefix = EryndorServerConfig.INSTANCE.enableRolePrefix.get();
        double radius = EryndorServerConfig.INSTANCE.localChatRadius.get();

        MutableComponent formatted = Component.literal("[LOCAL] ")
                .withStyle(style -> style.withColor(ChatFormatting.GREEN));
        if (showPrefix) {
            formatted.append(role.getFormattedPrefix());
        }
        formatted.append(Component.literal(name).withStyle(ChatFormatting.GREEN))
                .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(message).withStyle(ChatFormatting.GREEN));

        // Only players in the same level and within the configured radius receive it
        for (ServerPlayer target : sender.server.getPlayerList().getPlayers()) {
            if (target.level() == sender.level() && target.distanceTo(sender) <= radius) {
                target.sendSystemMessage(formatted);
            }
        }
    }

    /**
     * Delivers to permission-level-2 players only. This method does not check the sender itself;
     * the command tree and onServerChat do that before calling it.
     */
    public static void broadcastStaffMessage(ServerPlayer sender, String message) {
        String name = sender.getGameProfile().getName();
        ChatRole role = EryndorRoleManager.getRole(sender);
        boolean showPrefix = EryndorServerConfig.INSTANCE.enableRolePrefix.get();

        MutableComponent formatted = Component.literal("[STAFF] ")
                .withStyle(style -> style.withColor(ChatFormatting.RED));
        if (showPrefix) {
            formatted.append(role.getFormattedPrefix());
        }
        formatted.append(Component.literal(name).withStyle(ChatFormatting.RED))
                .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(message).withStyle(ChatFormatting.RED));

        for (ServerPlayer target : sender.server.getPlayerList().getPlayers()) {
            // The sender is among the recipients only if they hold permission level 2 themselves.
            if (target.hasPermissions(2)) {
                target.sendSystemMessage(formatted);
            }
        }
    }

    /**
     * Every chat line from a player is cancelled and resent as a system message on the chosen
     * channel, so vanilla chat delivery never happens for these messages.
     */
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;

        // Cancelling comes before every early return, so blank messages or a lone "!" are
        // swallowed instead of falling back to vanilla chat.
        event.setCanceled(true);

        // Uses the raw typed text when the event provides it, otherwise the plain string of the
        // message component. Leading and trailing spaces are then trimmed before the prefix
        // checks.
        String rawMessage = event.getRawText() != null ? event.getRawText() : event.getMessage().getString();
        rawMessage = rawMessage.trim();
        if (rawMessage.isEmpty()) return;

        // "!" prefix sends a one-off global message
        if (rawMessage.startsWith("!")) {
            // Strips the marker and the spaces after it: "!  hi" sends "hi". A bare "!" leaves an
            // empty string, so nothing is sent, but the method still returns without using the
            // stored channel.
            String clean = rawMessage.substring(1).trim();
            if (!clean.isEmpty()) {
                broadcastGlobalMessage(player, clean);
            }
            return;
        }

        // "@" prefix sends a one-off staff message
        if (rawMessage.startsWith("@")) {
            // A player without permission level 2 who starts a message with "@" gets an error, and
            // the message is not sent on any channel.
            if (player.hasPermissions(2)) {
                String clean = rawMessage.substring(1).trim();
                if (!clean.isEmpty()) {
                    broadcastStaffMessage(player, clean);
                }
            } else {
                player.sendSystemMessage(Component.literal("§cVous n'avez pas la permission du canal staff."));
            }
            return;
        }

        // Without a prefix, the stored channel decides the route, falling back to LOCAL when none
        // was chosen.
        ChatCategory channel = getPlayerChannel(player.getUUID());
        if (channel == ChatCategory.GLOBAL) {
            broadcastGlobalMessage(player, rawMessage);
        } else if (channel == ChatCategory.STAFF) {
            // Permission is checked again here because it can be lost after the staff channel was
            // chosen. In that case the player is moved back to local and the message is still
            // delivered locally, not dropped.
            if (player.hasPermissions(2)) {
                broadcastStaffMessage(player, rawMessage);
            } else {
                setPlayerChannel(player.getUUID(), ChatCategory.LOCAL);
                player.sendSystemMessage(Component.literal("§cVous n'avez pas la permission du canal staff. Vous avez été replacé en canal local."));
                broadcastLocalMessage(player, rawMessage);
            }
        } else {
            broadcastLocalMessage(player, rawMessage);
        }
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ChatRole role = EryndorRoleManager.getRole(player);

            MutableComponent joinMsg = Component.literal("[GLOBAL] ")
                    .withStyle(style -> style.withColor(ChatFormatting.BLUE))
                    .append(role.getFormattedPrefix())
                    .append(Component.literal(player.getGameProfile().getName()).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" a rejoint le serveur.").withStyle(ChatFormatting.GRAY));

            player.server.getPlayerList().broadcastSystemMessage(joinMsg, false);
        }
    }

    @SubscribeEvent
    public static void onPlayerQuit(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ChatRole role = EryndorRoleManager.getRole(player);
            // Dropping the entry at logout keeps the map limited to players seen since their last
            // login and resets their channel to LOCAL. The quit notice below still goes to every
            // remaining player with the role prefix.
            PLAYER_CHANNELS.remove(player.getUUID());

            MutableComponent quitMsg = Component.literal("[GLOBAL] ")
                    .withStyle(style -> style.withColor(ChatFormatting.BLUE))
                    .append(role.getFormattedPrefix())
                    .append(Component.literal(player.getGameProfile().getName()).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" a quitté le serveur.").withStyle(ChatFormatting.GRAY));

            player.server.getPlayerList().broadcastSystemMessage(quitMsg, false);
        }
    }
}
