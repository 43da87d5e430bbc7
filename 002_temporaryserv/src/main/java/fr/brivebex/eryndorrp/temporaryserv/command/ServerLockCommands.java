/*
 * Lets operators close and reopen the server, and both commands need permission level 2 and return
 * 1. /close stores a closed flag and a reason in ServerStateData, tells everyone, then disconnects
 * every player below level 2 with that reason as the kick message. /open stores the flag as false
 * with an empty reason and announces it.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import fr.brivebex.eryndorrp.temporaryserv.data.ServerStateData;

import java.util.ArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerLockCommands {

    private ServerLockCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Without an argument the default reason is used; with one, the rest of the line becomes
        // the reason.
        dispatcher.register(Commands.literal("close")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> executeClose(ctx.getSource(), "Le serveur vient d'être fermé. Merci de votre compréhension."))
                .then(Commands.argument("motif", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            String reason = StringArgumentType.getString(ctx, "motif");
                            return executeClose(ctx.getSource(), reason);
                        })
                )
        );

        dispatcher.register(Commands.literal("open")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> executeOpen(ctx.getSource()))
        );
    }

    private static int executeClose(CommandSourceStack source, String reason) {
        MinecraftServer server = source.getServer();
        ServerStateData data = ServerStateData.get(server);

        data.setClosed(true, reason);

        Component announce = Component.literal("§8[§4§lANNONCE§8] §cLe serveur est maintenant fermé. Seul le staff peut rester connecté.");
        // The announcement is sent before the disconnect loop, so it also reaches players who are
        // about to be kicked.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(announce);
        }

        Component kickMsg = Component.literal("§c" + reason);
        // The loop walks a copy so that the live player list can change as players are
        // disconnected without disturbing the iteration. Players with level 2 stay connected.
        for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
            if (!player.hasPermissions(2)) {
                player.connection.disconnect(kickMsg);
            }
        }

        return 1;
    }

    private static int executeOpen(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        ServerStateData data = ServerStateData.get(server);

        data.setClosed(false, "");

        Component openMsg = Component.literal("§8[§4§lANNONCE§8] §aLe serveur est maintenant ouvert à tous !");
        // Reopening only announces the change; no player is otherwise affected.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(openMsg);
        }

        return 1;
    }
}
