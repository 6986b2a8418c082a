// Stand-in for Brigadier's DynamicCommandExceptionType (com.mojang:brigadier), plain working replacement.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import java.util.function.Function;

public class DynamicCommandExceptionType {
    private final Function<Object, Message> function;

    public DynamicCommandExceptionType(Function<Object, Message> function) {
        this.function = function;
    }

    /**
     * No createWithContext here, unlike Brigadier; the exception holds no input position.
     */
    public CommandSyntaxException create(Object arg) {
        return new CommandSyntaxException(function.apply(arg));
    }
}
