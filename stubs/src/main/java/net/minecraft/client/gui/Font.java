// Stand-in for Minecraft's Font (1.21.1): every character is 6 pixels wide; nothing is drawn.
package net.minecraft.client.gui;

public class Font {
    public Font() {}

    public int width(String text) { return text == null ? 0 : text.length() * 6; }
}
