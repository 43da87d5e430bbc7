/*
 * Registers chat broadcast commands that need permission level 2. Four role-play aliases post a
 * tagged message either to every online player or, when a range is given, only to players near the
 * sender in the same level. /bc posts an announcement framed by blank lines and a ping sound. Each
 * executor builds one literal component, sends it to the chosen players and returns 1.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class BroadcastCommands {

    private BroadcastCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each alias gets its own identical, separately registered tree, so a change to the syntax
        // here applies to all four aliases at once.
        String[] aliases = {"rp", "narrate", "narr", "narration"};

        for (String alias : aliases) {
            // Each alias has two branches. A number followed by the rest of the line goes to the
            // local sender, and a bare rest-of-line message goes to the global one. Brigadier
            // checks that the range lies between 1 and 10000 before the executor runs.
            dispatcher.register(Commands.literal(alias)
                    .requires(source -> source.hasPermission(2))
                    .then(Commands.argument("range", DoubleArgumentType.doubleArg(1.0, 10000.0))
                            .then(Commands.argument("message", StringArgumentType.greedyString())
                                    .executes(ctx -> {
                                        double range = DoubleArgumentType.getDouble(ctx, "range");
                                        String msg = StringArgumentType.getString(ctx, "message");
                                        return executeRpLocal(ctx.getSource(), range, msg);
                                    }))
                    )
                    .then(Commands.argument("message", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                String msg = StringArgumentType.getString(ctx, "message");
                                return executeRpGlobal(ctx.getSource(), msg);
                            })
                    )
            );
        }

        // /bc has the same level-2 gate as the role-play aliases, and its message takes the whole
        // rest of the input.
        dispatcher.register(Commands.literal("bc")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            String msg = StringArgumentType.getString(ctx, "message");
                            return executeBc(ctx.getSource(), msg);
                        })
                )
        );
    }

    private static int executeRpGlobal(CommandSourceStack source, String message) {
        MinecraftServer server = source.getServer();
        Component broadcast = Component.literal("§5§l[RP] §8: §f" + message);

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(broadcast);
        }
        return 1;
    }

    /**
     * Comparing squared distances avoids a square root per player. With a range of 20, rangeSq is
     * 400, so a player 19.9 blocks away (396.01) receives the message and one 20.1 away (404.01)
     * does not. Only players in the sender's own level are checked, and the sender, at distance 0,
     * always receives it.
     */
    private static int executeRpLocal(CommandSourceStack source, double range, String message) {
        ServerPlayer sender = source.getPlayer();
        Component broadcast = Component.literal("§5§l[RP] §8: §f" + message);

        if (sender != null) {
            Vec3 pos = sender.position();
            double rangeSq = range * range;

            for (ServerPlayer other : sender.serverLevel().players()) {
                if (other.distanceToSqr(pos) <= rangeSq) {
                    other.sendSystemMessage(broadcast);
                }
            }
            return 1;
        }
        // A source with no player, such as the console, has no position, so the range is ignored
        // and the message goes to everyone.
        return executeRpGlobal(source, message);
    }

    private static int executeBc(CommandSourceStack source, String message) {
        MinecraftServer server = source.getServer();
        Component broadcast = Component.literal("§8[§4§lANNONCE§8] §f" + message);

        // Each player gets, in order, a blank line, the announcement, another blank line and a
        // pling at full volume and normal pitch.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(Component.literal(""));
            player.sendSystemMessage(broadcast);
            player.sendSystemMessage(Component.literal(""));
            player.playNotifySound(SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        return 1;
    }
}
