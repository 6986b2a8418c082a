// Stand-in for Minecraft's CreativeModeTab (1.21.1).
package net.minecraft.world.item;

public class CreativeModeTab {
}
