// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs input lines through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    // Geht die Eingabe (ohne '/') Wort fuer Wort den Baum hinab und fuehrt den letzten Knoten aus.
    // Alle Typen lesen bis zum Leerzeichen oder Ende; Knoten ohne Recht (requires) gibt es nicht.
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            if (node != null) reader.skip(); // das trennende Leerzeichen
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : node == null ? roots : node.getChildren()) {
                if (next != null || !child.getRequirement().test(source)) continue;
                reader.setCursor(start);
                if (child.getType() == null) {
                    if (reader.readWord().equals(child.getName())) next = child;
                    continue;
                }
                try {
                    context.putArgument(child.getName(), child.getType().parse(reader));
                    next = child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == null
                        ? "Unknown or incomplete command" : "Incorrect argument for command");
            }
            node = next;
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(context);
    }
}
