// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/** The rest of the command line as a message. */
public class MessageArgument implements ArgumentType<String> {
    public static MessageArgument message() { return new MessageArgument(); }

    public static Component getMessage(CommandContext<CommandSourceStack> ctx, String name) {
        return Component.literal(ctx.getArgument(name, String.class));
    }

    @Override
    public String parse(StringReader reader) {
        String rest = reader.getRemaining();
        reader.setCursor(reader.getTotalLength());
        return rest;
    }
}
