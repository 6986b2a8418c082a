/*
 * Runs with Epic Fight's mod id and reads the base-layer animation player of the local player
 * patch. A roll switches the patch to Epic Fight mode and plays the forward roll, while the mod's
 * own flip, arm pose and shadow skip stay off; 20 ticks later the patch is back in vanilla mode.
 * Climbing then plays Epic Fight's climbing motion on the client only, and sideways input speeds
 * it up. Jumping off returns to vanilla mode for the detach, with no shadow drawn, until Epic
 * Fight mode comes back.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import standin.host.Host;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/** Job 22: Epic Fight plays the roll and climb, the detach keeps the mod's pose, modes come back. */
class EpicFightAnimationTest {
    @Test
    void rollAndClimbPlayInEpicFightDetachInVanilla() {
        Host host = Host.get("epicfight");
        EntityRenderDispatcher dispatcher = host.minecraft.getEntityRenderDispatcher();
        LocalPlayerPatch patch = EpicFightCapabilities.getLocalPlayerPatch(host.player);
        AnimationPlayer animation = patch.getClientAnimator().baseLayer.animationPlayer;
        host.ticks(5);
        host.hold("roll");
        host.tick();
        host.hold();
        host.ticks(3);
        // Played once (four ticks of 0.05 s), in Epic Fight mode; the model, flip and shadow are left to Epic Fight.
        assertTrue(patch.isEpicFightMode());
        assertSame(Animations.BIPED_ROLL_FORWARD, animation.getRealAnimation());
        // Four ticks at 0.05 seconds each: 4 x 0.05 = 0.2.
        assertEquals(0.2F, animation.getElapsedTime(), 1.0E-6);
        var poses = dispatcher.getPlayerRenderer().renderedPoses;
        // Rotating the up vector by the last rendered pose still gives y = 1, so no flip rotation
        // was applied.
        assertEquals(1.0F, poses.get(poses.size() - 1).transformDirection(new Vector3f(0.0F, 1.0F, 0.0F)).y, 1.0E-6);
        assertEquals(0.0F, dispatcher.getPlayerRenderer().getModel().rightArm.zRot);
        // The last shadow belongs to the player, so the shadow was not skipped.
        assertSame(host.player, dispatcher.shadows.get(dispatcher.shadows.size() - 1));
        host.ticks(20);
        assertTrue(patch.isVanillaMode());

        host.teleport(0.5, 4.0, 2.69);
        host.hold("climb");
        host.ticks(2);
        assertEquals(LivingMotions.CLIMB, patch.currentLivingMotion);
        // onClimbable is true only for the client player; the server player is not climbing.
        assertTrue(host.player.onClimbable() && !host.serverPlayer.onClimbable() && patch.isEpicFightMode());
        assertSame(Animations.BIPED_CLIMBING, animation.getRealAnimation());
        // Moving sideways adds 0.045 s to the climb animation's 0.05 s a tick.
        float time = animation.getElapsedTime();
        host.hold("climb", "left");
        host.tick();
        // The +1 and % 1 undo a wrap of the looping clip's time: a raw difference of -0.905 after
        // a wrap gives (-0.905 + 1) % 1 = 0.095.
        assertEquals(0.095F, (animation.getElapsedTime() - time + 1.0F) % 1.0F, 1.0E-5);

        host.look(180.0F, 0.0F);
        host.hold("climb", "jump");
        host.tick();
        host.hold();
        // Counts shadows before the vanilla-mode tick; the count staying the same shows that no
        // player shadow was drawn during the detach.
        int shadows = dispatcher.shadows.size();
        host.tick();
        assertTrue(patch.isVanillaMode());
        assertEquals(shadows, dispatcher.shadows.size());
        host.ticks(40);
        // Epic Fight mode returns 40 ticks after the detach.
        assertTrue(patch.isEpicFightMode());
    }
}
