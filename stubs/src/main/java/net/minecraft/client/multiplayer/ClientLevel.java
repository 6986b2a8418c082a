// Stand-in for Minecraft's ClientLevel (1.21.1): the client's copy of the level.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Set<BlockPos> solid, Map<BlockPos, String> fluids) {
        super(true, solid, fluids);
    }
}
