// Stand-in for Minecraft's GuiGraphics (1.21.1): nothing is drawn; fills and strings are recorded in public lists.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    // Each fill as {x1, y1, x2, y2, color}.
    public final List<int[]> fills = new ArrayList<>();
    public final List<String> strings = new ArrayList<>();

    public GuiGraphics() {}

    public PoseStack pose() { return pose; }

    /**
     * Corners stay as given; the real fill reorders reversed corners.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x1, y1, x2, y2, color}); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        strings.add(text);
        return x + font.width(text);
    }
}
