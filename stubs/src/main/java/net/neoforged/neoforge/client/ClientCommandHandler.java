// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

/** Client-side commands: gathered once through RegisterClientCommandsEvent, run locally by the player's connection. */
public class ClientCommandHandler {
    @Nullable private static CommandDispatcher<CommandSourceStack> commands;

    public static CommandDispatcher<CommandSourceStack> getDispatcher() {
        if (commands == null) {
            commands = new CommandDispatcher<>();
            NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
        }
        return commands;
    }

    /** The local player as a command source, at its permission level (ClientCommandSourceStack in NeoForge). */
    public static CommandSourceStack getSource() {
        LocalPlayer player = Minecraft.getInstance().player;
        return new CommandSourceStack(player::sendSystemMessage, player.position(), Vec2.ZERO, null,
                player.permissionLevel, player.getName().getString(), player.getDisplayName(), null, player);
    }

    /**
     * Runs command (no leading '/') locally when the client dispatcher parses all of it to a node with an action, as
     * the local player at its permission level; errors go to the chat in red. False means it goes to the server.
     */
    public static boolean runCommand(String command) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return false;
        ParseResults<CommandSourceStack> parse = getDispatcher().parse(command, getSource());
        if (parse.getReader().canRead() || !parse.getExceptions().isEmpty() || parse.getContext().build(command).getCommand() == null) return false;
        try {
            commands.execute(parse);
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(ComponentUtils.fromMessage(e.getRawMessage()).copy().withStyle(ChatFormatting.RED));
        }
        return true;
    }
}
