// Stand-in for Brigadier's CommandDispatcher: the command tree; parses a command word by word and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Walks the tree word by word: a child the source may not use does not exist for it; an argument that does
     * not parse fails with its reason; the last node reached must have a command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.trim().split(" +");
        for (int i = 0; i < words.length; i++) {
            CommandNode<S> next = null;
            CommandSyntaxException failure = null;
            // Takes the first usable child that parses, in the order added; Brigadier tries every
            // usable child and keeps the best parse.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                try {
                    Object value = child.parse(words[i]);
                    if (value != null) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    if (!(child instanceof LiteralCommandNode)) failure = e;
                }
            }
            if (next == null) {
                if (failure != null) throw failure;
                throw new CommandSyntaxException(i == 0 ? "Unknown command: " + words[0] : "Incorrect argument for command: " + words[i]);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
