/*
 * Replaces the roll animation file through the thread's context class loader and checks
 * GeckoRollPose's lookups. These cover smoothstep easing between keyframes, with values held
 * before the first key and after the last, and four JSON forms of a rotation that all read to the
 * same vector. They also cover a zero rotation for an unknown clip and clip lengths in ticks, with
 * a default for unknown clips.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.host.Host;

/** GeckoRollPose's reading and easing, with a resource pack that replaces the mod's animation file. */
class GeckoRollPoseTest {
    /**
     * The eased clip keys the body rotation at 0.5 s and 1.5 s of a 2 s clip. The forms clip
     * writes one rotation as a plain array, a vector object, a keyframe with pre, and a keyframe
     * with pre and post. The short clip has no bones.
     */
    static final String PACK = """
            {"animations": {
              "eased": {"animation_length": 2.0, "bones": {"body": {"rotation": {"0.5": [0, 0, 0], "1.5": [100, 0, 0]}}}},
              "forms": {"animation_length": 0.73, "bones": {
                "head": {"rotation": [10, 20, 30]},
                "torso": {"rotation": {"vector": [10, 20, 30]}},
                "right_arm": {"rotation": {"0.0": {"pre": {"vector": [10, 20, 30]}}}},
                "left_arm": {"rotation": {"0.0": {"pre": {"vector": [0, 0, 0]}, "post": {"vector": [10, 20, 30]}}}}}},
              "short": {"animation_length": 0.72, "bones": {}}}}
            """;

    /** Serves this JSON as the animation file, as a resource pack over the mod's would; call before the first lookup. */
    static void usePack(String json) throws Exception {
        // Host.get runs first so the host is set up before the class loader is swapped.
        Host.get();
        URL url = Files.writeString(Files.createTempFile("pack", ".json"), json).toUri().toURL();
        // The wrapping loader answers only the roll animation path with the temp file and hands
        // every other name to the previous loader.
        Thread.currentThread().setContextClassLoader(new ClassLoader(Thread.currentThread().getContextClassLoader()) {
            @Override
            public URL getResource(String name) {
                return name.equals("assets/climbqol/animations/player_roll.animation.json") ? url : super.getResource(name);
            }
        });
    }

    @Test
    void easesHoldsReadsAllFormsAndFallsBack() throws Exception {
        usePack(PACK);
        // Keys at 0.25 and 0.75 of the clip: held outside, smoothstep between (a quarter of the span gives 15.625 %).
        assertEquals(0.0F, GeckoRollPose.boneRotation("eased", "body", 0.1F).x());
        // 0.375 is a quarter of the way from 0.25 to 0.75. Smoothstep 3t² - 2t³ at t = 0.25 gives
        // 0.1875 - 0.03125 = 0.15625, and times 100 that is 15.625.
        assertEquals(15.625F, GeckoRollPose.boneRotation("eased", "body", 0.375F).x(), 1.0E-4);
        // At the midpoint smoothstep(0.5) = 0.5, which gives 50.
        assertEquals(50.0F, GeckoRollPose.boneRotation("eased", "body", 0.5F).x(), 1.0E-4);
        // 0.9 lies past the last key at 0.75, so the last value, 100, is held.
        assertEquals(100.0F, GeckoRollPose.boneRotation("eased", "body", 0.9F).x());
        // left_arm's pre is zero and its post is the target, so the post value is the one read
        // after the key.
        var expected = new GeckoRollPose.BoneRotation(10.0F, 20.0F, 30.0F);
        for (String bone : new String[] { "head", "torso", "right_arm", "left_arm" }) {
            assertEquals(expected, GeckoRollPose.boneRotation("forms", bone, 0.6F), bone);
        }
        assertEquals(new GeckoRollPose.BoneRotation(0.0F, 0.0F, 0.0F), GeckoRollPose.boneRotation("missing", "body", 0.5F));
        assertEquals(10, GeckoRollPose.animationLengthTicks("missing"));
        // 0.73 s is 14.6 ticks and gives 15, while 0.72 s is 14.4 and gives 14, so lengths round
        // to the nearest tick.
        assertEquals(15, GeckoRollPose.animationLengthTicks("forms"));
        assertEquals(14, GeckoRollPose.animationLengthTicks("short"));
    }
}
