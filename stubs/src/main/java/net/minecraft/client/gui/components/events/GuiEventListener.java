// Stand-in for Minecraft's GuiEventListener (1.21.1): receives keys.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
}
