/*
 * Provides a help channel from players to staff. Any player can send a message, and it is relayed
 * with their display name and a bell sound to every online player holding permission level 2.
 * Staff answer a named player with a reply, and that reply is also logged to all staff. Display
 * names on both sides come from ServerStateData.getDisplayName. Confirmations to the sender or
 * target are sent alongside the staff broadcast.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import fr.brivebex.eryndorrp.temporaryserv.data.ServerStateData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class HelpopCommand {

    private HelpopCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // These aliases have no requires clause, so any source may run them; the executor itself
        // rejects sources that are not players.
        String[] playerAliases = {"helpop", "hp", "report"};
        for (String alias : playerAliases) {
            dispatcher.register(Commands.literal(alias)
                    .then(Commands.argument("message", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                String message = StringArgumentType.getString(ctx, "message");
                                return executeHelpop(ctx.getSource(), message);
                            })
                    )
            );
        }

        String[] adminAliases = {"ha", "helpopanswer", "hanswer"};
        for (String alias : adminAliases) {
            // Replies need permission level 2 and an online target resolved by the entity
            // selector, which fails the command before the executor runs if no single player
            // matches.
            dispatcher.register(Commands.literal(alias)
                    .requires(source -> source.hasPermission(2))
                    .then(Commands.argument("target", EntityArgument.player())
                            .then(Commands.argument("message", StringArgumentType.greedyString())
                                    .executes(ctx -> {
                                        ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                        String message = StringArgumentType.getString(ctx, "message");
                                        return executeHa(ctx.getSource(), target, message);
                                    })
                            )
                    )
            );
        }
    }

    /**
     * Returns 0 without relaying anything when the source is not a player or the player has no
     * server. Otherwise it returns 1, even when no staff member is online to receive the message.
     */
    private static int executeHelpop(CommandSourceStack source, String message) {
        ServerPlayer sender = source.getPlayer();
        if (sender == null) {
            source.sendFailure(Component.literal("§cSeul un joueur peut envoyer un HelpOP."));
            return 0;
        }

        MinecraftServer server = sender.getServer();
        if (server == null) return 0;

        // Récupération du nom RP
        String displayName = ServerStateData.getDisplayName(sender);

        Component staffMsg = Component.literal("§8[§b§lHELPOP§8] §e" + displayName + " §8: §f" + message);

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Staff are chosen on each call by permission level, so a sender who is staff also
            // receives their own request.
            if (player.hasPermissions(2)) {
                player.sendSystemMessage(staffMsg);
                player.playNotifySound(SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 0.5F, 2.0F);
            }
        }

        // The confirmation is sent no matter how many staff were reached, including none.
        sender.sendSystemMessage(Component.literal("§8[§b§lHELPOP§8] §7Votre message a bien été envoyé aux administrateurs."));
        return 1;
    }

    /**
     * staffName starts as the source's text name so that a console reply still carries a label. It
     * is replaced by the display name when the source is a player.
     */
    private static int executeHa(CommandSourceStack source, ServerPlayer target, String message) {
        // Récupération du nom du Staff si c'est un joueur
        String staffName = source.getTextName();
        if (source.getPlayer() != null) {
            staffName = ServerStateData.getDisplayName(source.getPlayer());
        }

        // Récupération du nom de la cible
        String targetName = ServerStateData.getDisplayName(target);

        // Blank lines before and after set the reply apart in the target's chat, and the sound
        // plays only for the target.
        target.sendSystemMessage(Component.literal(""));
        target.sendSystemMessage(Component.literal("§8[§b§lHELPOP§8] §dRéponse du Staff §8: §f" + message));
        target.sendSystemMessage(Component.literal(""));
        target.playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

        Component staffLog = Component.literal("§8[§b§lHELPOP§8] §b" + staffName + " §7-> §e" + targetName + " §8: §f" + message);

        // The log goes to every online staff member, including the replier if they hold the
        // permission. If the target has no server, no log is sent, but the reply has already been
        // delivered and 1 is still returned.
        MinecraftServer server = target.getServer();
        if (server != null) {
            for (ServerPlayer staff : server.getPlayerList().getPlayers()) {
                if (staff.hasPermissions(2)) {
                    staff.sendSystemMessage(staffLog);
                }
            }
        }

        return 1;
    }
}
