/*
 * Uses a pack whose climbdetach clip lasts two seconds and holds the right arm at -100 degrees.
 * The test climbs a wall and jumps off, then checks that the arm keeps that pose through thirteen
 * ticks and loses it on the fourteenth while the player is still airborne.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.client.model.PlayerModel;
import standin.host.Host;

/** The detach pose is cut after 14 ticks in the air, here with a 2-second detach clip that would run on. */
class DetachCutTest {
    @Test
    void detachPoseIsCutAfterFourteenTicksInTheAir() throws Exception {
        // usePack must run before the first animation lookup, so it comes before the host is used.
        GeckoRollPoseTest.usePack("""
                {"animations": {"climbdetach": {"animation_length": 2.0, "bones": {"right_arm": {"rotation": [-100, 0, 0]}}}}}""");
        Host host = Host.get();
        PlayerModel<?> model = host.minecraft.getEntityRenderDispatcher().getPlayerRenderer().getModel();
        host.teleport(0.5, 6.0, 2.69);
        host.look(180.0F, 0.0F);
        host.hold("climb");
        host.ticks(3);
        host.hold("climb", "jump");
        host.tick();
        host.hold();
        host.ticks(13);
        // -100 degrees is about -1.7453 radians, and scaled by 0.81 gives about -1.4137, the arm
        // angle expected while the detach pose holds.
        float full = (float) Math.toRadians(-100.0) * 0.81F;
        assertEquals(full, model.rightArm.xRot, 1.0E-6);
        host.tick();
        // The player is still airborne, so the change comes from the cut and not from landing.
        assertEquals(false, host.player.onGround());
        assertNotEquals(full, model.rightArm.xRot, 1.0E-5);
    }
}
