// Stand-in for Minecraft's VoxelShape (1.21.1): here one solid block's box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    public VoxelShape(AABB box) { this.box = box; }

    public AABB bounds() { return box; }
}
