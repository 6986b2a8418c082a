// Stand-in for Shoulder Surfing's ComputeTargetCameraOffsetEvent: the camera offset; the result is null until a handler sets one.
package com.github.exopandora.shouldersurfing.api.client.event;

import net.minecraft.world.phys.Vec3;

public class ComputeTargetCameraOffsetEvent {
    private final Vec3 defaultOffset;
    private Vec3 result;

    public ComputeTargetCameraOffsetEvent(Vec3 defaultOffset) { this.defaultOffset = defaultOffset; }

    public Vec3 getDefaultOffset() { return defaultOffset; }
    public Vec3 getResult() { return result; }
    public void setResult(Vec3 result) { this.result = result; }
}
