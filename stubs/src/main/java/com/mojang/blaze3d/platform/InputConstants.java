// Stand-in for Mojang's InputConstants (blaze3d): key types and keys.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public record Key(Type type, int value) {}
}
