// Stand-in for Brigadier's ArgumentBuilder; here the builder itself is the node of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, B extends ArgumentBuilder<S, B>> {
    private final String name;
    private final ArgumentType<?> type; // null: ein festes Wort (literal)
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public B then(ArgumentBuilder<S, ?> child) {
        // Brigadier merges a child with an existing child of the same name. Here a duplicate is
        // appended, and the dispatcher takes the first match.
        children.add(child);
        return self();
    }

    public B executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }
    public Predicate<S> getRequirement() { return requirement; }
    public Command<S> getCommand() { return command; }
}
