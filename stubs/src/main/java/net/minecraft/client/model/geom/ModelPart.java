// Stand-in for Minecraft's ModelPart (1.21.1): a model part's origin, rotation (radians) and visibility; it has no cubes.
package net.minecraft.client.model.geom;

/**
 * Has no cubes, children, scale or render method; it keeps only position, rotation and visibility.
 */
public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public boolean visible = true;

    public ModelPart() {}

    public ModelPart(float x, float y, float z) { setPos(x, y, z); }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    public void copyFrom(ModelPart part) {
        setPos(part.x, part.y, part.z);
        setRotation(part.xRot, part.yRot, part.zRot);
        visible = part.visible;
    }

    @Override
    public String toString() { return "ModelPart[pos=" + x + "," + y + "," + z + " rot=" + xRot + "," + yRot + "," + zRot + " visible=" + visible + "]"; }
}
