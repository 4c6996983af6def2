package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;

/** Stand-in for Brigadier's CommandDispatcher: a root node under which commands are registered. */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits the input on spaces; Brigadier parses it with a StringReader instead.
        return root.execute(source, input.trim().split(" +"), 0, new HashMap<>());
    }
}
