// Stand-in for Minecraft's DeltaTracker (1.21.1): the partial tick of a frame.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
