// Stand-in for Minecraft's ServerLevel (1.21.1): the server's level; particles sent to clients are recorded.
package net.minecraft.server.level;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(Set<BlockPos> solid, Map<BlockPos, String> fluids) {
        super(false, solid, fluids);
    }

    /**
     * Returns count; Minecraft returns how many players were sent the particles.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle + String.format(java.util.Locale.ROOT, " x%d %.2f %.2f %.2f", count, x, y, z));
        return count;
    }
}
