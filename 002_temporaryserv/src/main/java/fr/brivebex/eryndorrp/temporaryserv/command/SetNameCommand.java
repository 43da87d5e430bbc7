/*
 * Manages role-play names that ServerStateData keeps under each player's UUID. Players can set or
 * reset their own name, and operators can set or reset another online player's name. Each executor
 * writes through ServerStateData.get for the relevant player's server and then tells the affected
 * player. The operator variants also report back to the source through sendSuccess.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import fr.brivebex.eryndorrp.temporaryserv.data.ServerStateData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class SetNameCommand {

    private SetNameCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Setting your own name has no permission check, and the name is the whole rest of the
        // line, spaces included.
        String[] aliases = {"setname", "nameset"};
        for (String alias : aliases) {
            dispatcher.register(Commands.literal(alias)
                    .then(Commands.argument("nom", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                String name = StringArgumentType.getString(ctx, "nom");
                                return executeSetSelfName(ctx.getSource(), name);
                            })
                    )
            );
        }

        // Naming another player needs permission level 2. The target is resolved through an entity
        // selector, which must match exactly one online player.
        dispatcher.register(Commands.literal("setplayername")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.player())
                        .then(Commands.argument("nom", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                    String name = StringArgumentType.getString(ctx, "nom");
                                    return executeSetTargetName(ctx.getSource(), target, name);
                                })
                        )
                )
        );

        String[] resetAliases = {"namereset", "resetname"};
        for (String alias : resetAliases) {
            // The bare alias lets anyone reset their own name. The permission check sits only on
            // the target argument node, so only the form with a player argument is restricted to
            // level 2.
            dispatcher.register(Commands.literal(alias)
                    .executes(ctx -> executeResetSelfName(ctx.getSource()))
                    .then(Commands.argument("target", EntityArgument.player())
                            .requires(source -> source.hasPermission(2))
                            .executes(ctx -> {
                                ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                return executeResetTargetName(ctx.getSource(), target);
                            })
                    )
            );
        }
    }

    /**
     * Returns 0 with a failure message for sources that are not players. Otherwise it stores the
     * name under the player's UUID and confirms it to them.
     */
    private static int executeSetSelfName(CommandSourceStack source, String name) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("§cSeul un joueur peut définir son nom RP."));
            return 0;
        }

        ServerStateData data = ServerStateData.get(player.getServer());
        data.setRPName(player.getUUID(), name);

        player.sendSystemMessage(Component.literal("§a§l[LOCAL] §aVotre identité RP est maintenant : §f" + name));
        return 1;
    }

    private static int executeSetTargetName(CommandSourceStack source, ServerPlayer target, String name) {
        // The target's server and UUID are used, so the source need not be a player and the
        // console can rename players.
        ServerStateData data = ServerStateData.get(target.getServer());
        data.setRPName(target.getUUID(), name);

        // Utilisation d'un Supplier explicite avec Component.literal
        source.sendSuccess(
                () -> Component.literal("§a§l[LOCAL] §aL'identité RP de §f" + target.getName().getString() + " §aest maintenant : §f" + name),
                true
        );

        target.sendSystemMessage(Component.literal("§a§l[LOCAL] §aVotre identité RP a été modifiée par un modérateur sur : §f" + name));
        return 1;
    }

    private static int executeResetSelfName(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("§cSeul un joueur peut réinitialiser son nom RP."));
            return 0;
        }

        // Resetting goes through resetRPName by UUID, and the confirmation then cites the account
        // name from getName as the name now in use.
        ServerStateData data = ServerStateData.get(player.getServer());
        data.resetRPName(player.getUUID());

        player.sendSystemMessage(Component.literal("§a§l[LOCAL] §aVotre identité RP a été réinitialisée. Vous utilisez à nouveau votre pseudo : §f" + player.getName().getString()));
        return 1;
    }

    private static int executeResetTargetName(CommandSourceStack source, ServerPlayer target) {
        // Mirrors executeSetTargetName: it uses the target's server and UUID, sends broadcastable
        // feedback to the source, and tells the target that a moderator reset their name.
        ServerStateData data = ServerStateData.get(target.getServer());
        data.resetRPName(target.getUUID());

        source.sendSuccess(
                () -> Component.literal("§a§l[LOCAL] §aL'identité RP de §f" + target.getName().getString() + " §aa été réinitialisée."),
                true
        );

        target.sendSystemMessage(Component.literal("§a§l[LOCAL] §aVotre identité RP a été réinitialisée par un modérateur. Vous utilisez à nouveau votre pseudo : §f" + target.getName().getString()));
        return 1;
    }
}
