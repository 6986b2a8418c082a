// Stand-in for Minecraft's Tooltip (1.21.1): the text shown when hovering a widget (nothing hovers here, so it is not kept).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private Tooltip() {}

    public static Tooltip create(Component message) { return new Tooltip(); }
}
