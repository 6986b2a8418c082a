// Stand-in for Minecraft's KeyMapping (1.21.1): a named key with its default, held state and queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key defaultKey;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.defaultKey = new InputConstants.Key(type, keyCode);
    }

    public String getName() { return name; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
    public boolean isDown() { return down; }

    /** Pressing queues one click; releasing only clears the held state. */
    public void setDown(boolean down) {
        // Minecraft's setDown never counts clicks; its static click method does.
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() { return Component.literal(defaultKey.toString()); }
}
