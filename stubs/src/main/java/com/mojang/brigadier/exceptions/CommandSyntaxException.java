// Stand-in for Brigadier's CommandSyntaxException: a command that cannot be parsed or run, with the reason.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        // No stack trace is kept; Brigadier keeps one by default.
        super(message, null, false, false);
    }
}
