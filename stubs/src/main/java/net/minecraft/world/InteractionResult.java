// Stand-in for Minecraft's InteractionResult (1.21.1).
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
