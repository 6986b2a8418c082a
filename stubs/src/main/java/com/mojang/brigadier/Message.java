// Stand-in for Brigadier's Message (com.mojang:brigadier), plain working replacement.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
