// Stand-in for Brigadier's LiteralCommandNode: a node matched by its literal word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public Object parse(String word) throws CommandSyntaxException {
        // Whole-word match; Brigadier matches at the cursor, then needs space or end.
        if (!literal.equals(word)) throw new CommandSyntaxException("Expected literal " + literal);
        return null;
    }
}
