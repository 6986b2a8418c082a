// Stand-in for Brigadier's Dynamic2CommandExceptionType (com.mojang:brigadier), plain working replacement.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class Dynamic2CommandExceptionType {
    private final Function function;

    public Dynamic2CommandExceptionType(Function function) {
        this.function = function;
    }

    /**
     * Lacks Brigadier's createWithContext, so the exception carries no input or cursor.
     */
    public CommandSyntaxException create(Object a, Object b) {
        return new CommandSyntaxException(function.apply(a, b));
    }

    public interface Function {
        Message apply(Object a, Object b);
    }
}
