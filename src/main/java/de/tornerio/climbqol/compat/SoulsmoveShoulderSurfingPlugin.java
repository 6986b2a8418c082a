/*
 * Registers three Shoulder Surfing camera handlers, each of which acts only while the config
 * toggle is on. During target lock, the camera rotation is replaced by MeinModClient's lock
 * rotation and the player is turned to match. While movement compatibility is active, the shoulder
 * offset is scaled and raised for climbing, rolling and target lock, and the camera is forced to
 * couple to the player.
 */
package de.tornerio.climbqol.compat;

import com.github.exopandora.shouldersurfing.api.client.event.ComputeCameraCouplingEvent;
import com.github.exopandora.shouldersurfing.api.client.event.ComputeTargetCameraOffsetEvent;
import com.github.exopandora.shouldersurfing.api.client.event.SetupCameraRotationEvent;
import com.github.exopandora.shouldersurfing.api.client.event.handler.ComputeCameraCouplingEventHandler;
import com.github.exopandora.shouldersurfing.api.client.event.handler.ComputeTargetCameraOffsetEventHandler;
import com.github.exopandora.shouldersurfing.api.client.event.handler.SetupCameraRotationEventHandler;
import com.github.exopandora.shouldersurfing.api.event.IEventBus;
import com.github.exopandora.shouldersurfing.api.math.Vec2f;
import com.github.exopandora.shouldersurfing.api.plugin.IShoulderSurfingPlugin;

import de.tornerio.climbqol.Config;
import de.tornerio.climbqol.MeinModClient;

import net.minecraft.world.phys.Vec3;

/**
 * Adjusts Shoulder Surfing's camera for Soulsmove's target lock, climbing and rolling.
 */
public class SoulsmoveShoulderSurfingPlugin implements IShoulderSurfingPlugin {
    @Override
    public void register(IEventBus eventBus) {
        eventBus.register((SetupCameraRotationEventHandler) this::setupCameraRotation);
        eventBus.register((ComputeTargetCameraOffsetEventHandler) this::computeTargetCameraOffset);
        eventBus.register((ComputeCameraCouplingEventHandler) this::computeCameraCoupling);
    }

    private void setupCameraRotation(SetupCameraRotationEvent event) {
        if (!enabled() || !MeinModClient.isTargetLockedForCameraCompat()) {
            return;
        }

        Vec2f result = event.getResult();
        // The event's rotation is passed as yaw then pitch (y, x), and the returned array is
        // {yaw, pitch}.
        float[] rotation = MeinModClient.computeTargetLockRotation(event.getPlayer(), result.y(), result.x(), 1.0F);
        // A null rotation leaves the event's result untouched.
        if (rotation == null) {
            return;
        }

        // The Vec2f is rebuilt as (pitch, yaw), the same x and y order in which it was read.
        event.setResult(new Vec2f(rotation[1], rotation[0]));
        MeinModClient.applyTargetLockPlayerRotation(event.getPlayer(), rotation[0], rotation[1]);
    }

    private void computeTargetCameraOffset(ComputeTargetCameraOffsetEvent event) {
        if (!enabled() || !MeinModClient.isMovementCameraCompatActive()) {
            return;
        }

        Vec3 offset = event.getResult();
        // When no earlier handler has set a result, the default offset is used as the base.
        if (offset == null) {
            offset = event.getDefaultOffset();
        }

        double x = offset.x;
        double y = offset.y;
        double z = offset.z;
        // These adjustments stack. For example, climbing, rolling and target lock together give x
        // times 0.30 × 0.06 × 0.55 ≈ 0.0099, y plus 0.20, and z times 0.72 × 0.68 × 0.90 ≈ 0.44.
        if (MeinModClient.isClimbing()) {
            x *= 0.30D;
            y += 0.12D;
            z *= 0.72D;
        }
        if (MeinModClient.isRollingForCameraCompat()) {
            x *= 0.06D;
            y += 0.08D;
            z *= 0.68D;
        }
        if (MeinModClient.isTargetLockedForCameraCompat()) {
            x *= 0.55D;
            z *= 0.90D;
        }

        event.setResult(new Vec3(x, y, z));
    }

    private void computeCameraCoupling(ComputeCameraCouplingEvent event) {
        // Coupling is only ever forced to true; otherwise the event is left as other handlers set
        // it.
        if (enabled() && MeinModClient.isMovementCameraCompatActive()) {
            event.setResult(true);
        }
    }

    private static boolean enabled() {
        return Config.ENABLE_SHOULDER_SURFING_COMPAT.get();
    }
}
