// Stand-in for Brigadier's BoolArgumentType (true/false).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() { return new BoolArgumentType(); }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        // Unlike Brigadier, a quoted "true" is not accepted, and a bad word leaves the cursor
        // after it.
        String w = reader.readWord();
        if (w.equals("true") || w.equals("false")) return w.equals("true");
        throw new CommandSyntaxException(w.isEmpty() ? "Expected bool"
                : "Invalid bool, expected true or false but found '" + w + "'");
    }
}
