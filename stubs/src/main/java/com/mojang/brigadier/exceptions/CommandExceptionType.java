// Stand-in for Brigadier's CommandExceptionType (com.mojang:brigadier), plain working replacement.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
