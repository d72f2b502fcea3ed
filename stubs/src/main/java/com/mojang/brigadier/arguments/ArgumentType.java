// Stand-in for Brigadier's ArgumentType: parses one argument word (here a whole word at a time).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
