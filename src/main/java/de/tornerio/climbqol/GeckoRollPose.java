/*
 * Loads keyframe animation data from a GeckoLib-style JSON resource the first time it is queried,
 * then answers per-bone rotation and position lookups at a progress value between 0 and 1. Each
 * lookup first calls loadIfNeeded. That parses every animation in the file into an AnimationClip
 * keyed by name, with each bone's keyframes held in a TreeMap keyed by time divided by clip
 * length. A lookup finds the keyframes on either side of the progress and blends them with a
 * smoothstep-eased linear interpolation. Missing clips, bones or tracks give zero vectors instead
 * of errors.
 */
package de.tornerio.climbqol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

final class GeckoRollPose {
    /**
     * The only resource ever read. The overloads without an animation name query its "roll" clip,
     * but every animation in the file is loaded.
     */
    private static final ResourceLocation ROLL_ANIMATION = ResourceLocation.fromNamespaceAndPath(MeinMod.MODID, "animations/player_roll.animation.json");
    /**
     * Maps animation name to parsed clip. It is filled once by loadResource and cleared entirely
     * on any read error, so a broken file leaves no partial data behind.
     */
    private static final Map<String, AnimationClip> CLIPS = new HashMap<>();
    /**
     * Set before the load attempt, so a missing or broken file is not retried and later lookups
     * just return fallbacks.
     */
    private static boolean loaded;

    private GeckoRollPose() {
    }

    /**
     * Gives the x component of the "body" bone rotation in the "roll" clip, or 0 when there is no
     * such data.
     */
    static float bodyRollDegrees(float progress) {
        return boneRotation("roll", "body", progress).x();
    }

    static BoneRotation boneRotation(String boneName, float progress) {
        return boneRotation("roll", boneName, progress);
    }

    /**
     * Progress outside 0..1 is clamped inside interpolate, so it returns the first or last
     * keyframe value. An unknown clip, or a bone without a rotation track, yields
     * BoneRotation.ZERO.
     */
    static BoneRotation boneRotation(String animationName, String boneName, float progress) {
        loadIfNeeded();
        AnimationClip clip = CLIPS.get(animationName);
        if (clip == null) return BoneRotation.ZERO;
        NavigableMap<Float, BoneRotation> rotations = clip.rotations().get(boneName);
        if (rotations == null || rotations.isEmpty()) return BoneRotation.ZERO;
        return interpolate(rotations, progress, BoneRotation.ZERO);
    }

    static BonePosition bonePosition(String boneName, float progress) {
        return bonePosition("roll", boneName, progress);
    }

    /**
     * Same lookup as boneRotation, but over position tracks, with BonePosition.ZERO as the
     * fallback.
     */
    static BonePosition bonePosition(String animationName, String boneName, float progress) {
        loadIfNeeded();
        AnimationClip clip = CLIPS.get(animationName);
        if (clip == null) return BonePosition.ZERO;
        NavigableMap<Float, BonePosition> positions = clip.positions().get(boneName);
        if (positions == null || positions.isEmpty()) return BonePosition.ZERO;
        return interpolate(positions, progress, BonePosition.ZERO);
    }

    /**
     * Converts the clip length to game ticks at 20 per second, rounded to nearest and never below
     * 1. For example, 0.52 s becomes round(10.4) = 10 ticks. An unknown animation reports 10
     * ticks.
     */
    static int animationLengthTicks(String animationName) {
        loadIfNeeded();
        AnimationClip clip = CLIPS.get(animationName);
        if (clip == null) return 10;
        return Math.max(1, Math.round(clip.lengthSeconds() * 20.0F));
    }

    /**
     * True when the bone has a non-empty rotation or position track. A bone whose track held no
     * readable vectors has an empty map and reports false.
     */
    static boolean hasBoneData(String animationName, String boneName) {
        loadIfNeeded();
        AnimationClip clip = CLIPS.get(animationName);
        if (clip == null) return false;
        NavigableMap<Float, BoneRotation> rotations = clip.rotations().get(boneName);
        NavigableMap<Float, BonePosition> positions = clip.positions().get(boneName);
        return (rotations != null && !rotations.isEmpty()) || (positions != null && !positions.isEmpty());
    }

    private static void loadIfNeeded() {
        if (loaded) return;
        loaded = true;
        loadResource(ROLL_ANIMATION);
    }

    private static void loadResource(ResourceLocation location) {
        try {
            // The Optional is empty when no resource pack supplies the file. CLIPS then stays
            // empty and every lookup falls back.
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(location);
            if (resource.isEmpty()) return;
            try (InputStreamReader reader = new InputStreamReader(resource.get().open(), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject animations = root.getAsJsonObject("animations");
                for (Map.Entry<String, JsonElement> animationEntry : animations.entrySet()) {
                    String animationName = animationEntry.getKey();
                    JsonObject animation = animationEntry.getValue().getAsJsonObject();
                    // Floored at 0.001 s so that dividing keyframe times by the length can never
                    // divide by zero.
                    float length = Math.max(0.001F, animation.get("animation_length").getAsFloat());
                    JsonObject bones = animation.getAsJsonObject("bones");
                    Map<String, NavigableMap<Float, BoneRotation>> boneRotations = new HashMap<>();
                    Map<String, NavigableMap<Float, BonePosition>> bonePositions = new HashMap<>();
                    // Only these seven bone names are read; any other bone in the JSON is ignored.
                    for (String boneName : new String[] { "body", "torso", "head", "right_arm", "left_arm", "right_leg", "left_leg" }) {
                        JsonObject bone = bones.getAsJsonObject(boneName);
                        if (bone == null) continue;
                        if (bone.has("rotation")) {
                            NavigableMap<Float, BoneRotation> rotations = new TreeMap<>();
                            readRotationKeyframes(bone.get("rotation"), length, rotations);
                            boneRotations.put(boneName, rotations);
                        }
                        if (bone.has("position")) {
                            NavigableMap<Float, BonePosition> positions = new TreeMap<>();
                            readPositionKeyframes(bone.get("position"), length, positions);
                            bonePositions.put(boneName, positions);
                        }
                    }
                    CLIPS.put(animationName, new AnimationClip(length, boneRotations, bonePositions));
                }
            }
        } catch (RuntimeException exception) {
            MeinMod.LOGGER.warn("Could not read GeckoLib animation {}", location, exception);
            CLIPS.clear();
        } catch (Exception exception) {
            MeinMod.LOGGER.warn("Could not open GeckoLib animation {}", location, exception);
            CLIPS.clear();
        }
    }

    /**
     * A bare array, or an object resolved by vectorFromKeyframe, is a constant rotation stored at
     * time 0. Otherwise each key of the object is a time in seconds.
     */
    private static void readRotationKeyframes(JsonElement keyframeElement, float length, NavigableMap<Float, BoneRotation> rotations) {
        JsonArray staticVector = vectorFromKeyframe(keyframeElement);
        if (staticVector != null) {
            rotations.put(0.0F, new BoneRotation(staticVector.get(0).getAsFloat(), staticVector.get(1).getAsFloat(), staticVector.get(2).getAsFloat()));
            return;
        }
        if (!keyframeElement.isJsonObject()) return;
        JsonObject keyframes = keyframeElement.getAsJsonObject();
        if (keyframes.has("vector")) {
            JsonArray vector = keyframes.getAsJsonArray("vector");
            rotations.put(0.0F, new BoneRotation(vector.get(0).getAsFloat(), vector.get(1).getAsFloat(), vector.get(2).getAsFloat()));
            return;
        }
        // Each key is parsed as seconds, divided by the clip length and clamped to 0..1, so key
        // "0.25" in a 0.5 s clip lands at 0.5. Keys past the end collapse onto 1.0, where a later
        // entry replaces an earlier one. Values without a vector are skipped. A vector with fewer
        // than three elements throws, which clears CLIPS.
        for (Map.Entry<String, JsonElement> keyframe : keyframes.entrySet()) {
            JsonArray vector = vectorFromKeyframe(keyframe.getValue());
            if (vector == null) continue;
            float time = Float.parseFloat(keyframe.getKey());
            rotations.put(clamp(time / length), new BoneRotation(vector.get(0).getAsFloat(), vector.get(1).getAsFloat(), vector.get(2).getAsFloat()));
        }
    }

    /**
     * Same parsing as readRotationKeyframes, building BonePosition entries instead.
     */
    private static void readPositionKeyframes(JsonElement keyframeElement, float length, NavigableMap<Float, BonePosition> positions) {
        JsonArray staticVector = vectorFromKeyframe(keyframeElement);
        if (staticVector != null) {
            positions.put(0.0F, new BonePosition(staticVector.get(0).getAsFloat(), staticVector.get(1).getAsFloat(), staticVector.get(2).getAsFloat()));
            return;
        }
        if (!keyframeElement.isJsonObject()) return;
        JsonObject keyframes = keyframeElement.getAsJsonObject();
        if (keyframes.has("vector")) {
            JsonArray vector = keyframes.getAsJsonArray("vector");
            positions.put(0.0F, new BonePosition(vector.get(0).getAsFloat(), vector.get(1).getAsFloat(), vector.get(2).getAsFloat()));
            return;
        }
        for (Map.Entry<String, JsonElement> keyframe : keyframes.entrySet()) {
            JsonArray vector = vectorFromKeyframe(keyframe.getValue());
            if (vector == null) continue;
            float time = Float.parseFloat(keyframe.getKey());
            positions.put(clamp(time / length), new BonePosition(vector.get(0).getAsFloat(), vector.get(1).getAsFloat(), vector.get(2).getAsFloat()));
        }
    }

    /**
     * Resolution order is: the array itself, then the object's "vector", then "post.vector", then
     * "pre.vector"; null when none apply. Because "post" comes first, a keyframe with both pre and
     * post values is read as its post value.
     */
    private static JsonArray vectorFromKeyframe(JsonElement element) {
        if (element == null) return null;
        if (element.isJsonArray()) return element.getAsJsonArray();
        if (!element.isJsonObject()) return null;
        JsonObject object = element.getAsJsonObject();
        if (object.has("vector")) return object.getAsJsonArray("vector");
        if (object.has("post")) {
            JsonObject post = object.getAsJsonObject("post");
            if (post != null && post.has("vector")) return post.getAsJsonArray("vector");
        }
        if (object.has("pre")) {
            JsonObject pre = object.getAsJsonObject("pre");
            if (pre != null && pre.has("vector")) return pre.getAsJsonArray("vector");
        }
        return null;
    }

    /**
     * Example: keys 0.0 (x=0) and 0.5 (x=90), progress 0.25. Floor is 0.0, ceiling is 0.5, span
     * 0.5, local progress 0.5, smoothstep 0.5, giving x=45. At progress 0.125 the local progress
     * is 0.25 and smoothstep gives 0.15625, so x≈14.06.
     */
    private static <T extends Lerpable<T>> T interpolate(NavigableMap<Float, T> keyframes, float progress, T fallback) {
        if (keyframes.isEmpty()) return fallback;
        float clamped = clamp(progress);
        Map.Entry<Float, T> floor = keyframes.floorEntry(clamped);
        Map.Entry<Float, T> ceiling = keyframes.ceilingEntry(clamped);
        // Floor is null only before the first key (e.g. first key 0.2, progress 0.1), so the first
        // value is held. A null ceiling past the last key likewise holds the last value.
        if (floor == null) return keyframes.firstEntry().getValue();
        if (ceiling == null) return keyframes.lastEntry().getValue();
        // An exact keyframe hit returns that value directly, which also keeps span from being zero
        // below.
        if (floor.getKey().equals(ceiling.getKey())) return floor.getValue();
        float span = ceiling.getKey() - floor.getKey();
        float localProgress = smoothstep((clamped - floor.getKey()) / span);
        return floor.getValue().lerp(ceiling.getValue(), localProgress);
    }

    /**
     * Computes 3t²−2t³: 0 maps to 0, 0.5 to 0.5 and 1 to 1. The slope is zero at both ends, so
     * motion eases in and out between keyframes instead of moving at constant speed.
     */
    private static float smoothstep(float value) {
        float clamped = clamp(value);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Lets the single generic interpolate work over both rotation and position records.
     */
    private interface Lerpable<T> {
        T lerp(T other, float progress);
    }

    /**
     * Rotation components exactly as written in the JSON, with no unit conversion. lerp blends
     * each component linearly: progress 0 gives this value, 1 gives other.
     */
    record BoneRotation(float x, float y, float z) implements Lerpable<BoneRotation> {
        private static final BoneRotation ZERO = new BoneRotation(0.0F, 0.0F, 0.0F);

        @Override
        public BoneRotation lerp(BoneRotation other, float progress) {
            return new BoneRotation(
                    x + ((other.x - x) * progress),
                    y + ((other.y - y) * progress),
                    z + ((other.z - z) * progress)
            );
        }
    }

    /**
     * Position components as read from the JSON; lerp works the same way as in BoneRotation.
     */
    record BonePosition(float x, float y, float z) implements Lerpable<BonePosition> {
        private static final BonePosition ZERO = new BonePosition(0.0F, 0.0F, 0.0F);

        @Override
        public BonePosition lerp(BonePosition other, float progress) {
            return new BonePosition(
                    x + ((other.x - x) * progress),
                    y + ((other.y - y) * progress),
                    z + ((other.z - z) * progress)
            );
        }
    }

    /**
     * Clip length in seconds, plus per-bone rotation and position tracks keyed by normalized time
     * 0..1.
     */
    private record AnimationClip(float lengthSeconds, Map<String, NavigableMap<Float, BoneRotation>> rotations, Map<String, NavigableMap<Float, BonePosition>> positions) {
    }
}
