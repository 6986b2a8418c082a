// Stand-in for Brigadier's CommandSyntaxException (com.mojang:brigadier), plain working replacement.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(Message message) {
        // Only the message text is kept; Brigadier's exception also holds the input and cursor.
        super(message.getString());
    }
}
