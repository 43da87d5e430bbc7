/*
 * Implements a local emote: a player's action text is prefixed with their display name from
 * ServerStateData and sent only to players within 25 blocks in the same level. Sources that are
 * not players are refused with a failure and result 0.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import com.mojang.brigadier.CommandDispatcher;

import fr.brivebex.eryndorrp.temporaryserv.data.ServerStateData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class MeCommand {

    private MeCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("me")
                .then(Commands.argument("action", MessageArgument.message())
                        .executes(ctx -> {
                            // MessageArgument yields a component, and getString flattens it to
                            // plain text before it is concatenated into the literal.
                            Component actionComp = MessageArgument.getMessage(ctx, "action");
                            return executeMe(ctx.getSource(), actionComp.getString());
                        })
                )
        );
    }

    private static int executeMe(CommandSourceStack source, String action) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("§cSeul un joueur peut exécuter une action /me."));
            return 0;
        }

        // Récupération du nom RP
        String displayName = ServerStateData.getDisplayName(player);

        Component message = Component.literal("§6§l[ACTION] §e" + displayName + " §8: §f" + action);

        ServerLevel level = player.serverLevel();
        Vec3 pos = player.position();
        double radius = 25.0;
        // With a radius of 25 the squared limit is 625, so a player exactly 25 blocks away still
        // receives the action. The sender, at distance 0, always sees it.
        double radiusSq = radius * radius;

        for (ServerPlayer other : level.players()) {
            if (other.distanceToSqr(pos) <= radiusSq) {
                other.sendSystemMessage(message);
            }
        }

        return 1;
    }
}
