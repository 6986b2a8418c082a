/*
 * With Shoulder Surfing loaded, checks that exactly the mod's plugin is registered and that the
 * camera offset, yaw and coupling sent to it follow the mod. Target lock turns the camera and the
 * player toward the target and scales the offset, climbing and rolling multiply or add their
 * offset factors, and turning the compat setting off restores the default offset. The values are
 * read from static fields, so assertOffset compares against whatever was written last.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.mods.ShoulderSurfingStandin.DEFAULT_OFFSET;

import java.util.List;

import org.junit.jupiter.api.Test;

import de.tornerio.climbqol.compat.SoulsmoveShoulderSurfingPlugin;
import net.minecraft.world.phys.Vec3;
import standin.host.Host;
import standin.mods.ShoulderSurfingStandin;

/** Job 21: Shoulder Surfing loaded finds the plugin through shouldersurfing_plugin.json; its camera events follow the mod. */
class ShoulderSurfingTest {
    final Host host = Host.get("shouldersurfing");

    static void assertOffset(Vec3 expected) {
        // Comparing by squared distance means all three axes must match within a combined 1e-12.
        assertEquals(0.0, expected.distanceToSqr(ShoulderSurfingStandin.cameraOffset), 1.0E-12, () -> "offset " + ShoulderSurfingStandin.cameraOffset);
    }

    @Test
    void cameraFollowsTheLockAndCouplesWhileLocked() throws Exception {
        assertEquals(List.of(SoulsmoveShoulderSurfingPlugin.class), ShoulderSurfingStandin.plugins().stream().map(Object::getClass).toList());
        host.hold();
        host.teleport(0.5, 0.0, 0.5);
        host.look(-110.0F, 0.0F);
        host.ticks(30);
        assertOffset(DEFAULT_OFFSET);
        assertFalse(ShoulderSurfingStandin.coupled);

        // Lock-on is driven through TargetLockTest's helpers; six frames bring the yaw from -110
        // to -135.
        TargetLockTest.click(host);
        TargetLockTest.frames(host, 6);
        assertEquals(-135.0F, ShoulderSurfingStandin.cameraYaw, 0.5F);
        assertEquals(host.player.getXRot(), ShoulderSurfingStandin.cameraPitch, 0.01F);
        assertEquals(-135.0F, host.player.getYRot(), 0.5F);
        // While locked, x becomes -0.75 × 0.55 = -0.4125 and z becomes 4.0 × 0.90 = 3.6, and y
        // stays at 0.25.
        assertOffset(new Vec3(-0.75 * 0.55, 0.25, 4.0 * 0.90));
        assertTrue(ShoulderSurfingStandin.coupled);

        TargetLockTest.click(host);
        host.tick();
        assertOffset(DEFAULT_OFFSET);
        assertFalse(ShoulderSurfingStandin.coupled);
    }

    @Test
    void climbAndRollOffsetsStackUnlessCompatIsOff() {
        host.teleport(0.5, 3.0, 2.69);
        host.look(0.0F, 0.0F);
        host.hold("roll");
        host.tick();
        host.hold("climb");
        host.tick();
        assertTrue(MeinModClient.isClimbing() && MeinModClient.isRollingForCameraCompat());
        // The roll and climb factors combine: x = -0.75 × 0.30 × 0.06 = -0.0135, y = 0.25 + 0.12 +
        // 0.08 = 0.45, z = 4.0 × 0.72 × 0.68 ≈ 1.958.
        assertOffset(new Vec3(-0.75 * 0.30 * 0.06, 0.25 + 0.12 + 0.08, 4.0 * 0.72 * 0.68));
        assertTrue(ShoulderSurfingStandin.coupled);

        Config.ENABLE_SHOULDER_SURFING_COMPAT.set(false);
        // The finally block turns compat back on and releases the keys even if an assertion fails,
        // so later tests do not inherit the off setting.
        try {
            host.tick();
            assertTrue(MeinModClient.isClimbing());
            assertOffset(DEFAULT_OFFSET);
            assertFalse(ShoulderSurfingStandin.coupled);
        } finally {
            Config.ENABLE_SHOULDER_SURFING_COMPAT.set(true);
            host.hold();
        }
    }
}
