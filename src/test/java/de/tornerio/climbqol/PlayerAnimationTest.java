package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.CameraType;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import standin.host.Host;

/** Job 16: the player model posed from the animation data in third person, through the model and render hooks. */
class PlayerAnimationTest {
    final Host host = Host.get();
    final EntityRenderDispatcher dispatcher = host.minecraft.getEntityRenderDispatcher();
    final PlayerModel<?> model = dispatcher.getPlayerRenderer().getModel();

    static float rad(String clip, String bone, float progress, float scale) {
        // Clip angles are in degrees; converted to radians before the scale.
        return (float) Math.toRadians(GeckoRollPose.boneRotation(clip, bone, progress).x()) * scale;
    }

    /**
     * Number of shadows the renderer drew during one tick.
     */
    int shadowsOfTick(String... keys) {
        host.hold(keys);
        int before = dispatcher.shadows.size();
        host.tick();
        return dispatcher.shadows.size() - before;
    }

    void rest(CameraType camera) {
        host.hold();
        host.setCamera(camera);
        host.teleport(0.5, 0.0, 0.5);
        // 40 ticks on the ground let any clip and fade finish.
        host.ticks(40);
    }

    void toWall(float yaw) {
        rest(CameraType.THIRD_PERSON_BACK);
        host.teleport(0.5, 4.0, 2.69);
        host.look(yaw, 0.0F);
    }

    @Test
    void climbingPosesTheModelAndItsLayersWithoutShadow() {
        toWall(0.0F);
        // Before climbing, one shadow per tick is drawn.
        assertEquals(1, shadowsOfTick());
        host.hold("climb");
        host.ticks(6);
        // climbup's torso and arm roll are the same at every progress: torso 8 x 0.92 x 0.72, arm 5 x 0.9 x 0.72.
        assertEquals((float) Math.toRadians(8.0) * 0.92F * 0.72F, model.body.xRot, 1.0E-6);
        assertEquals((float) Math.toRadians(5.0) * 0.9F * 0.72F, model.rightArm.zRot, 1.0E-6);
        // Jacket and sleeve layers copy the angles of the parts they cover.
        assertEquals(model.body.xRot, model.jacket.xRot);
        assertEquals(model.rightArm.zRot, model.rightSleeve.zRot);
        assertEquals(0, shadowsOfTick("climb"));
        // A roll in first person poses nothing (the clip would turn the arm out) and keeps the shadow.
        rest(CameraType.FIRST_PERSON);
        host.hold("roll");
        host.ticks(4);
        // Rendered directly, since a first-person roll must leave the model unposed.
        dispatcher.render(host.player, 0.0, 0.0, 0.0, 0.0F, 1.0F, new PoseStack(), host.minecraft.renderBuffers().bufferSource(), 0xF000F0);
        assertEquals(0.0F, model.rightArm.zRot);
        assertEquals(host.player, dispatcher.shadows.get(dispatcher.shadows.size() - 1));
    }

    @Test
    void blendsCrossFadesLoopsOnInputAndBorrowsTheBasePose() {
        toWall(0.0F);
        host.hold("climb");
        host.ticks(5);
        float full = rad("climbup", "torso", 0.0F, 0.92F * 0.72F);
        // After 5 ticks the blend in has not reached the full pose; on the sixth it has.
        assertNotEquals(full, model.body.xRot, 1.0E-4);
        host.tick();
        assertEquals(full, model.body.xRot, 1.0E-6);
        // The loop advances only on ticks with movement input.
        host.hold("climb", "left");
        host.ticks(5);
        // 0.648 = 0.9 × 0.72.
        float arm = rad("climbup", "right_arm", 0.25F, 0.648F);
        assertEquals(arm, model.rightArm.xRot, 1.0E-6);
        host.hold("climb");
        host.ticks(3);
        // Without movement input the loop holds its progress, so the arm keeps its angle.
        assertEquals(arm, model.rightArm.xRot, 1.0E-6);
        // A hop cross-fades from climbup's last progress into climbjump, 1/8 of the way (eased) on its first tick.
        host.hold("climb", "jump");
        host.tick();
        float hop = rad("climbjump", "right_arm", 0.1F, 0.9F * 0.88F);
        // 0.04296875 is smoothstep of 1/8: 3 × (1/8)² − 2 × (1/8)³.
        assertEquals(arm + (hop - arm) * 0.04296875F, model.rightArm.xRot, 1.0E-5);
        // The 10-tick clip ends, then the pose fades out over 12 ticks before the shadow comes back.
        host.hold();
        host.ticks(18);
        assertEquals(0, shadowsOfTick());
        assertEquals(1, shadowsOfTick());
        assertEquals(0.0F, model.body.xRot);
        // climbdetach has no legs: they take climbjump's frame at 0.58, at 0.42 of detach's 0.9 scale, under 0.72 for rotation.
        toWall(180.0F);
        host.hold("climb");
        host.ticks(3);
        host.hold("climb", "jump");
        host.ticks(9);
        // 0.42 × 0.9 = 0.378.
        assertEquals(rad("climbjump", "right_leg", 0.58F, 0.72F * 0.378F), model.rightLeg.xRot, 1.0E-6);
    }
}
