// Stand-in for Minecraft's CompoundTag (1.21.1): named values; a missing key reads as 0 or false.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    /**
     * A stored true reads as 0 here; Minecraft keeps booleans as bytes, so gives 1.
     */
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
}
