// Stand-in for Minecraft's Camera (1.21.1): position and rotation of the view.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;

    public Vec3 getPosition() { return position; }
    public float getYRot() { return yRot; }

    public void setup(Vec3 position, float yRot) {
        this.position = position;
        this.yRot = yRot;
    }
}
