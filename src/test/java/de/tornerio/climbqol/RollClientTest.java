package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.CameraType;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.host.Host;

/** Job 10: the roll key on the client, its body flip, camera flip and the rules that refuse a roll. */
class RollClientTest {
    final Host host = Host.get();

    void fresh() {
        host.hold();
        host.setCamera(CameraType.THIRD_PERSON_BACK);
        host.teleport(0.5, 0.0, 0.5);
        host.look(0.0F, 0.0F);
        host.ticks(25);
    }

    /**
     * Rolls are counted by the leather-equip sound on the client level.
     */
    long rolls() { return host.clientLevel.sounds.stream().filter(s -> s.startsWith("item.armor.equip_leather")).count(); }

    boolean roll(String... keys) {
        long before = rolls();
        // Adds "roll" for one tick, then releases it while the other keys stay held.
        String[] withRoll = Arrays.copyOf(keys, keys.length + 1);
        withRoll[keys.length] = "roll";
        host.hold(withRoll);
        host.tick();
        host.hold(keys);
        return rolls() > before;
    }

    @Test
    void rollKeyRollsToTheCameraLeftWithBodyFlip() {
        fresh();
        host.look(-90.0F, 0.0F);
        host.tick();
        double z = host.player.getZ();
        assertTrue(roll("left"));
        // Facing +X, the left is -Z; the player turns to face the roll, pays 18 and tells the server.
        assertEquals(180.0F, host.player.getYRot(), 1.0E-4);
        // A roll costs 18 of 100: 1 − 0.18 = 0.82.
        assertEquals(0.82, MeinModClient.staminaRatio(), 1.0E-6);
        // Both sides shrink the hitbox to height 1.0.
        assertEquals(1.0F, host.serverPlayer.getBbHeight());
        assertEquals(1.0F, host.player.getBbHeight());
        // First tick moves 0.36 × 0.52 = 0.1872 toward −Z; a later tick 0.36 × 1.04 = 0.3744.
        assertEquals(0.36 * 0.52, z - host.player.getZ(), 1.0E-6);
        host.ticks(5);
        z = host.player.getZ();
        host.tick();
        assertEquals(0.36 * 1.04, z - host.player.getZ(), 1.0E-6);
        // Frame at 8/17 of the roll: the model's up axis turns toward -Z by the clip's body angle.
        List<Matrix4f> poses = host.minecraft.getEntityRenderDispatcher().getPlayerRenderer().renderedPoses;
        Vector3f up = poses.get(poses.size() - 1).transformDirection(new Vector3f(0.0F, 1.0F, 0.0F));
        // The value is in radians despite its name; above 2.5 the body is far from upright.
        double degrees = Math.toRadians(GeckoRollPose.bodyRollDegrees(8.0F / 17.0F));
        assertTrue(degrees > 2.5);
        // The up axis turned about X toward −Z: z = −sin, y = cos.
        assertEquals(-Math.sin(degrees), up.z, 1.0E-4);
        assertEquals(Math.cos(degrees), up.y, 1.0E-4);
        // The client releases its hitbox early; each side's player is measured again when its own hitbox ends.
        host.ticks(20);
        assertEquals(1.8F, host.serverPlayer.getBbHeight());
        assertEquals(1.8F, host.player.getBbHeight());
    }

    @Test
    void stepsUpALedgeAndKeepsFirstPersonCameraHeight() {
        fresh();
        // Facing +Z, the down key rolls toward −Z, into this block.
        host.solid.add(new BlockPos(0, 0, -1));
        host.setCamera(CameraType.FIRST_PERSON);
        roll("down");
        // While its hitbox rolls, the first-person player keeps standing height for its camera.
        assertTrue(RollHandler.isRollingHitbox(host.player));
        assertEquals(1.8F, host.player.getBbHeight());
        assertEquals(1.62F, host.player.getEyeHeight());
        host.ticks(4);
        // Removed so later tests have flat ground.
        host.solid.remove(new BlockPos(0, 0, -1));
        assertEquals(1.0, host.player.getY(), 0.05);
        assertTrue(host.player.getZ() < 0.0);
    }

    float[] angles() {
        // Posted with zero angles, so the pitch and roll read back are the handler's.
        var event = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(host.minecraft.gameRenderer.getMainCamera(), 0.0, 0.0F, 0.0F, 0.0F));
        return new float[] { event.getPitch(), event.getRoll() };
    }

    @Test
    void firstPersonCameraFlipFollowsTheKeysOnlyWhenEnabled() {
        fresh();
        host.setCamera(CameraType.FIRST_PERSON);
        roll("left");
        host.ticks(7);
        // With the option off, neither pitch nor roll is set.
        assertEquals(0.0F, angles()[0] + angles()[1]);
        Config.ROLL_FIRST_PERSON_CAMERA_ENABLED.set(true);
        // Pitch (+-1) turns for forward (also with no key, and forward wins over a side key) and back, roll (+-2) for the sides.
        String[][] keys = { {}, { "up", "left" }, { "down" }, { "left" }, { "right" } };
        // Encoded as sign(pitch) + 2 × sign(roll), so each direction has its own value.
        float[] turns = { 1, 1, -1, -2, 2 };
        for (int i = 0; i < keys.length; i++) {
            // 20 ticks clear the cooldown; 10 are not enough.
            host.ticks(20);
            assertTrue(roll(keys[i]));
            host.ticks(7);
            float[] turned = angles();
            assertEquals(turns[i], Math.signum(turned[0]) + 2 * Math.signum(turned[1]), 1.0E-6, String.join("+", keys[i]));
        }
        // Restored so later tests see the default.
        Config.ROLL_FIRST_PERSON_CAMERA_ENABLED.set(false);
    }

    @Test
    void noRollOnCooldownClimbingExhaustedOrInWater() {
        fresh();
        assertTrue(roll());
        host.ticks(10);
        assertFalse(roll(), "cooldown");
        host.teleport(0.5, 3.0, 2.69);
        host.hold("climb");
        host.ticks(10);
        assertTrue(MeinModClient.isClimbing());
        assertFalse(roll("climb"), "climbing");
        fresh();
        // Water at the player's feet blocks a roll.
        host.fluids.put(host.player.blockPosition(), "water");
        host.tick();
        assertFalse(roll(), "water");
        host.fluids.clear();
        fresh();
        // A cost of 100 empties stamina and leaves the player exhausted.
        Config.ROLL_COST.set(100.0);
        assertTrue(roll());
        host.ticks(20);
        assertTrue(MeinModClient.isExhausted());
        assertFalse(roll(), "exhausted");
        // Cost and stamina restored for the final roll and later tests.
        Config.ROLL_COST.set(18.0);
        host.command("/climbqol stamina refill");
        fresh();
        assertTrue(roll());
    }
}
