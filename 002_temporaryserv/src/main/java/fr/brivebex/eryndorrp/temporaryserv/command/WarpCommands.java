/*
 * Registers the staff warp commands with Brigadier and sends each one to a handler that reads or
 * changes the warp store in WarpConfigManager. The /warp tree has gui, list, reload, set, del and
 * tp subcommands, plus a shortcut that takes a bare warp name. The /warps, /setwarp and /delwarp
 * roots repeat some of those paths under their own names. Handlers that need a position or a
 * client screen require a player source, and openWarpGui falls back to the chat list for any other
 * source. Each handler returns a Brigadier result: 0 on failure, and 1 or the warp count on
 * success.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.brivebex.eryndorrp.temporaryserv.network.OpenWarpScreenPayload;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpConfigManager;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpLocation;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Holds only static members, and the private constructor keeps it from being instantiated.
 */
public final class WarpCommands {

    private WarpCommands() {}

    /**
     * Calls WarpConfigManager.getWarpNames each time a completion is requested, so the names are
     * not fixed when the commands are registered.
     */
    private static final SuggestionProvider<CommandSourceStack> WARP_SUGGESTIONS = (context, builder) ->
            SharedSuggestionProvider.suggest(WarpConfigManager.getWarpNames(), builder);

    /**
     * Pass in the server's dispatcher during command registration. Every root checks for
     * gamemaster permission in requires, so a source without it can run none of the branches
     * below.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("warp")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(context -> openWarpGui(context.getSource()))
                .then(Commands.literal("gui")
                        .executes(context -> openWarpGui(context.getSource())))
                .then(Commands.literal("list")
                        .executes(context -> listWarps(context.getSource())))
                .then(Commands.literal("reload")
                        .executes(context -> reloadWarps(context.getSource())))
                .then(Commands.literal("set")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(context -> setWarp(context.getSource(), StringArgumentType.getString(context, "name"), ""))
                                .then(Commands.argument("description", StringArgumentType.greedyString())
                                        .executes(context -> setWarp(context.getSource(), 
                                                StringArgumentType.getString(context, "name"),
                                                StringArgumentType.getString(context, "description")))
                                )
                        )
                )
                .then(Commands.literal("del")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .suggests(WARP_SUGGESTIONS)
                                .executes(context -> deleteWarp(context.getSource(), StringArgumentType.getString(context, "name")))
                        )
                )
                .then(Commands.literal("tp")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .suggests(WARP_SUGGESTIONS)
                                .executes(context -> tpWarp(context.getSource(), StringArgumentType.getString(context, "name")))
                        )
                )
                .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(WARP_SUGGESTIONS)
                        .executes(context -> tpWarp(context.getSource(), StringArgumentType.getString(context, "name")))
                )
        );

        dispatcher.register(Commands.literal("warps")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(context -> openWarpGui(context.getSource())));

        // This has the same two forms as "/warp set". It has no name suggestions, because the name
        // is usually a new one.
        dispatcher.register(Commands.literal("setwarp")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> setWarp(context.getSource(), StringArgumentType.getString(context, "name"), ""))
                        .then(Commands.argument("description", StringArgumentType.greedyString())
                                .executes(context -> setWarp(context.getSource(),
                                        StringArgumentType.getString(context, "name"),
                                        StringArgumentType.getString(context, "description")))
                        )
                )
        );

        dispatcher.register(Commands.literal("delwarp")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(WARP_SUGGESTIONS)
                        .executes(context -> deleteWarp(context.getSource(), StringArgumentType.getString(context, "name")))
                )
        );
    }

    /**
     * A source with no player, such as the console, gets the chat listing instead. The result is
     * then the warp count, not 1.
     */
    private static int openWarpGui(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            return listWarps(source);
        }
        // Envoie de la charge utile contenant les warps configurés au client pour ouvrir l'interface
        PacketDistributor.sendToPlayer(player, new OpenWarpScreenPayload(WarpConfigManager.getAllWarps()));
        return 1;
    }

    /**
     * Returns the number of warps, so /execute store can capture the count. An empty store still
     * returns 1 after the notice.
     */
    private static int listWarps(CommandSourceStack source) {
        List<WarpLocation> warps = WarpConfigManager.getAllWarps();
        if (warps.isEmpty()) {
            source.sendSuccess(() -> Component.literal("§6[Warps Staff] §7Aucun warp n'est actuellement configuré."), false);
            return 1;
        }
        
        source.sendSuccess(() -> Component.literal("§8§m--------------------------------------------------"), false);
        source.sendSuccess(() -> Component.literal("§6§lLISTE DES WARPS STAFF §7(" + warps.size() + ") :"), false);
        
        for (WarpLocation warp : warps) {
            // Each entry shows the name, the dimension and the coordinates, followed by a
            // clickable teleport button.
            MutableComponent line = Component.literal(" §8- §e" + warp.name() + " §7(" + warp.getDimensionDisplayName() + " | " + warp.getFormattedCoordinates() + ") ");
            
            // Bouton cliquable [TP]
            MutableComponent tpButton = Component.literal("§a[TP]").withStyle(style -> style
                    .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/warp tp " + warp.name()))
                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, 
                            Component.literal("§7Cliquez pour vous téléporter à §e" + warp.name())))
            );
            line.append(tpButton);
            
            // Passing false keeps these lines from being echoed to other operators.
            source.sendSuccess(() -> line, false);
        }
        source.sendSuccess(() -> Component.literal("§8§m--------------------------------------------------"), false);
        return warps.size();
    }

    private static int setWarp(CommandSourceStack source, String name, String description) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("§cSeul un joueur peut définir un warp à sa position."));
            return 0;
        }

        ItemStack heldItem = player.getMainHandItem();
        // The icon is a single copy of the main-hand stack, so holding 32 torches stores one
        // torch. An empty hand gives a compass instead.
        ItemStack icon = !heldItem.isEmpty() ? heldItem.copyWithCount(1) : new ItemStack(Items.COMPASS);

        ResourceLocation dim = player.level().dimension().location();
        // Every warp made here gets the category "Général" and the player's current rotation. The
        // Y rotation goes in before the X rotation, and tpWarp reads them back as yaw and pitch.
        WarpLocation warp = new WarpLocation(
                name,
                description,
                "Général",
                dim,
                player.getX(),
                player.getY(),
                player.getZ(),
                player.getYRot(),
                player.getXRot(),
                icon,
                player.getName().getString()
        );

        // New and existing names both go through this one call.
        WarpConfigManager.addOrUpdateWarp(warp);

        // Passing true also sends the confirmation to other operators.
        source.sendSuccess(() -> Component.literal("§a[Warp Staff] §fWarp §e" + name + " §aenregistré à votre position ! §7(" + warp.getDimensionDisplayName() + " | " + warp.getFormattedCoordinates() + ")"), true);
        return 1;
    }

    private static int deleteWarp(CommandSourceStack source, String name) {
        // Both the message and the result depend only on the boolean returned by removeWarp.
        boolean removed = WarpConfigManager.removeWarp(name);
        if (removed) {
            source.sendSuccess(() -> Component.literal("§a[Warp Staff] §fWarp §e" + name + " §asupprimé avec succès du fichier config."), true);
            return 1;
        } else {
            source.sendFailure(Component.literal("§cLe warp '" + name + "' n'existe pas."));
            return 0;
        }
    }

    private static int reloadWarps(CommandSourceStack source) {
        WarpConfigManager.reload();
        // The count is read after reload, so the message shows the reloaded set. The command
        // returns 1 whatever the count is.
        int count = WarpConfigManager.getAllWarps().size();
        source.sendSuccess(() -> Component.literal("§a[Warp Staff] §fConfiguration rechargée : §e" + count + " §fwarps chargés depuis le dossier config."), true);
        return 1;
    }

    private static int tpWarp(CommandSourceStack source, String name) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("§cSeul un joueur peut se téléporter vers un warp."));
            return 0;
        }

        Optional<WarpLocation> optWarp = WarpConfigManager.getWarp(name);
        if (optWarp.isEmpty()) {
            source.sendFailure(Component.literal("§cLe warp '" + name + "' n'existe pas."));
            return 0;
        }

        WarpLocation warp = optWarp.get();
        MinecraftServer server = player.getServer();
        // With no server it returns 0 and sends no message.
        if (server == null) return 0;

        // Rebuilds the dimension key from the stored ResourceLocation. A warp saved in a dimension
        // the server no longer has is caught just below.
        ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, warp.dimension());
        ServerLevel targetLevel = server.getLevel(dimKey);

        if (targetLevel == null) {
            source.sendFailure(Component.literal("§cLa dimension '" + warp.dimension() + "' est introuvable."));
            return 0;
        }

        // An empty relative-flag set makes the position and rotation absolute. Because a
        // ServerLevel is passed, the player can move across dimensions.
        player.teleportTo(targetLevel, warp.x(), warp.y(), warp.z(), Set.of(), warp.yaw(), warp.pitch());
        // playNotifySound plays the sound only for the teleported player.
        player.playNotifySound(SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
        
        source.sendSuccess(() -> Component.literal("§a[Warp Staff] §fTéléporté vers §e" + warp.name() + " §7(" + warp.getDimensionDisplayName() + ")"), false);
        return 1;
    }
}
