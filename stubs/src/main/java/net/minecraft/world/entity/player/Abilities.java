// Stand-in for Minecraft's Abilities (1.21.1).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean mayfly;
}
