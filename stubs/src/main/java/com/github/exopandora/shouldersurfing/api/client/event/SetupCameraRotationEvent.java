// Stand-in for Shoulder Surfing's SetupCameraRotationEvent: the camera rotation (x pitch, y yaw) handlers may replace.
package com.github.exopandora.shouldersurfing.api.client.event;

import com.github.exopandora.shouldersurfing.api.math.Vec2f;
import net.minecraft.client.player.LocalPlayer;

public class SetupCameraRotationEvent {
    private final LocalPlayer player;
    private Vec2f result;

    public SetupCameraRotationEvent(LocalPlayer player, Vec2f rotation) {
        this.player = player;
        this.result = rotation;
    }

    public LocalPlayer getPlayer() { return player; }
    public Vec2f getResult() { return result; }
    public void setResult(Vec2f result) { this.result = result; }
}
