// Stand-in for the host (not the real game): only what the mods call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, int.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum || result > maximum) {
            reader.setCursor(start);
            throw (result < minimum ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.integerTooLow()
                    : CommandSyntaxException.BUILT_IN_EXCEPTIONS.integerTooHigh())
                    .createWithContext(reader, result, result < minimum ? minimum : maximum);
        }
        return result;
    }

    /**
     * Always prints both bounds, where Brigadier writes integer() or integer(min) for a bound left
     * at Integer.MIN_VALUE or Integer.MAX_VALUE.
     */
    @Override
    public String toString() { return "integer(" + minimum + ", " + maximum + ")"; }
}
