/*
 * Rolls a d100 for the calling player and shows the result to players within 25 blocks in the same
 * level, colored by band and tagged with the player's display name. The rolled value is also
 * returned as the command result, while sources that are not players fail with 0.
 */
package fr.brivebex.eryndorrp.temporaryserv.command;

import com.mojang.brigadier.CommandDispatcher;

import fr.brivebex.eryndorrp.temporaryserv.data.ServerStateData;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class RollCommand {

    private RollCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("roll")
                .executes(ctx -> executeRoll(ctx.getSource()))
        );
    }

    private static int executeRoll(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("§cSeul un joueur peut lancer les dés."));
            return 0;
        }

        int max = 100;
        // The upper bound of nextInt is exclusive, so max + 1 gives results from 1 to 100
        // inclusive.
        int result = ThreadLocalRandom.current().nextInt(1, max + 1);

        String color;
        // Branch order matters. 90 to 100 and then 50 to 89 are checked first, then 1 to 10, which
        // leaves 11 to 49 for the last case. For example, a roll of 10 lands in the third branch
        // and a roll of 50 in the second.
        if (result >= 90) {
            color = "§a§l";
        } else if (result >= 50) {
            color = "§e";
        } else if (result <= 10) {
            color = "§c§l";
        } else {
            color = "§c";
        }

        // Récupération du nom RP
        String displayName = ServerStateData.getDisplayName(player);

        Component message = Component.literal("§6§l[ROLL] §e" + displayName + " §7lance un dé (" + max + ") : " + color + result);

        ServerLevel level = player.serverLevel();
        Vec3 pos = player.position();
        double radius = 25.0;
        double radiusSq = radius * radius;

        for (ServerPlayer other : level.players()) {
            if (other.distanceToSqr(pos) <= radiusSq) {
                other.sendSystemMessage(message);
            }
        }

        // Returning the roll rather than 1 lets anything that reads the command result see the
        // rolled number.
        return result;
    }
}
