// Stand-in for Minecraft's LevelReader (1.21.1): the read view of a level that renderShadow takes; no members are called.
package net.minecraft.world.level;

public interface LevelReader {
}
