/*
 * Switches the local player's Epic Fight patch between Epic Fight and vanilla modes each tick so
 * that Soulsmove's roll, climb and model animations are shown. tickMovement chooses one state in
 * priority order (roll, climb, model animation, none), ends the other states and begins the chosen
 * one. Static flags record whether this class forced a mode and which mode to put back. The begin
 * methods capture the prior mode only on the first tick of a state. The finish methods switch back
 * only when this class did the switching.
 */
package de.tornerio.climbqol.compat;

import de.tornerio.climbqol.MeinMod;

import net.minecraft.client.player.LocalPlayer;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * Bridges Soulsmove's roll, climb and model animations with Epic Fight's
 * animation modes.
 */
public final class SoulsmoveEpicFightCompat {
    private static boolean initialized;
    /**
     * True while a roll is in progress; it is set on the roll's first tick and cleared when the
     * roll finishes.
     */
    private static boolean forcedEpicFightRollMode;
    /**
     * Holds whether the patch was in vanilla mode when the roll began, so that finishing the roll
     * can return it to vanilla.
     */
    private static boolean restoreVanillaModeAfterRoll;
    private static boolean forcedEpicFightClimbMode;
    /**
     * True while a Soulsmove model animation has the patch in vanilla mode.
     */
    private static boolean forcedVanillaModelMode;
    /**
     * Holds whether the patch was in Epic Fight mode when the model animation began, so that
     * finishing it can return there.
     */
    private static boolean restoreEpicFightModeAfterModelAnimation;

    private SoulsmoveEpicFightCompat() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        MeinMod.LOGGER.info("Registered Soulsmove compatibility hooks for Epic Fight");
    }

    public static boolean controlsPlayer(LocalPlayer player) {
        // A player counts as controlled only when a valid, non-invalid patch exists.
        return localPatch(player) != null;
    }

    public static void tickMovement(LocalPlayer player, boolean soulsmoveModelAnimation, boolean rolling,
                                    boolean climbing, boolean sideClimbing,
                                    float rollModelYaw, float climbModelYaw) {
        LocalPlayerPatch patch = localPatch(player);
        // With no valid patch, every flag is cleared so that a patch found later starts with no
        // pending restore.
        if (patch == null) {
            forcedEpicFightRollMode = false;
            restoreVanillaModeAfterRoll = false;
            forcedEpicFightClimbMode = false;
            forcedVanillaModelMode = false;
            restoreEpicFightModeAfterModelAnimation = false;
            return;
        }

        try {
            // Rolling takes precedence over climbing, and climbing over a model animation; when
            // rolling and climbing are both true, only the roll runs.
            if (rolling) {
                finishSoulsmoveModelAnimation(patch);
                finishEpicFightClimbAnimation();
                ensureEpicFightRollAnimation(patch, rollModelYaw);
            } else if (climbing) {
                finishSoulsmoveModelAnimation(patch);
                finishEpicFightRollAnimation(patch);
                ensureEpicFightClimbAnimation(patch, climbModelYaw, sideClimbing);
            } else if (soulsmoveModelAnimation) {
                finishEpicFightClimbAnimation();
                finishEpicFightRollAnimation(patch);
                beginSoulsmoveModelAnimation(patch);
            } else {
                finishEpicFightClimbAnimation();
                finishEpicFightRollAnimation(patch);
                finishSoulsmoveModelAnimation(patch);
            }
        } catch (Exception exception) {
            // Only the model-animation flags are cleared here; the roll state is kept as it was.
            forcedVanillaModelMode = false;
            restoreEpicFightModeAfterModelAnimation = false;
            MeinMod.LOGGER.warn("Could not update Soulsmove Epic Fight animation mode", exception);
        }
    }

    /**
     * If no roll is in progress, this starts one and plays the roll animation at once; during a
     * roll it only updates the model yaw.
     */
    public static void playRoll(LocalPlayer player, float modelYaw) {
        LocalPlayerPatch patch = localPatch(player);
        if (patch == null) {
            return;
        }

        try {
            ensureEpicFightRollAnimation(patch, modelYaw);
        } catch (Exception exception) {
            MeinMod.LOGGER.warn("Could not play Soulsmove Epic Fight roll animation", exception);
        }
    }

    private static LocalPlayerPatch localPatch(LocalPlayer player) {
        try {
            LocalPlayerPatch patch = EpicFightCapabilities.getLocalPlayerPatch(player);
            // Any exception during lookup, or an invalid patch, is treated the same as having no
            // patch.
            return patch == null || patch.invalid() ? null : patch;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static void beginEpicFightRollAnimation(LocalPlayerPatch patch) {
        // The prior mode is captured only on the roll's first call; later ticks keep the first
        // value even though the patch is by then in Epic Fight mode.
        if (!forcedEpicFightRollMode) {
            restoreVanillaModeAfterRoll = patch.isVanillaMode();
            forcedEpicFightRollMode = true;
        }
        if (restoreVanillaModeAfterRoll) {
            patch.toEpicFightMode(false);
        }
        // Both pauses are lifted so the roll animation can advance.
        patch.getClientAnimator().setSoftPause(false);
        patch.getClientAnimator().setHardPause(false);
    }

    private static void ensureEpicFightRollAnimation(LocalPlayerPatch patch, float modelYaw) {
        // This is read before beginEpicFightRollAnimation sets the flag, so the roll animation
        // plays once per roll and not on every tick.
        boolean startingRoll = !forcedEpicFightRollMode;

        finishSoulsmoveModelAnimation(patch);
        finishEpicFightClimbAnimation();
        beginEpicFightRollAnimation(patch);
        patch.setModelYRot(modelYaw, false);

        if (startingRoll) {
            patch.playAnimationInClientSide(Animations.BIPED_ROLL_FORWARD, 0.0F);
            patch.getClientAnimator().playAnimation(Animations.BIPED_ROLL_FORWARD, 0.0F);
        }
    }

    private static void finishEpicFightRollAnimation(LocalPlayerPatch patch) {
        // The patch returns to vanilla only when this class moved it out of vanilla for the roll.
        if (forcedEpicFightRollMode && restoreVanillaModeAfterRoll) {
            patch.toVanillaMode(false);
        }
        forcedEpicFightRollMode = false;
        restoreVanillaModeAfterRoll = false;
    }

    private static void ensureEpicFightClimbAnimation(LocalPlayerPatch patch, float modelYaw, boolean sideClimbing) {
        forcedEpicFightClimbMode = true;
        // Unlike the roll, climbing does not record the prior mode, so finishing a climb does not
        // switch the patch back.
        if (!patch.isEpicFightMode()) {
            patch.toEpicFightMode(false);
        }
        patch.setModelYRot(modelYaw, false);
        patch.getClientAnimator().setSoftPause(false);
        patch.getClientAnimator().setHardPause(false);
        // Both the living and composite motions are set to CLIMB on every climbing tick.
        patch.currentLivingMotion = LivingMotions.CLIMB;
        patch.currentCompositeMotion = LivingMotions.CLIMB;
        if (sideClimbing) {
            advanceSidewaysClimbAnimation(patch);
        }
    }

    private static void advanceSidewaysClimbAnimation(LocalPlayerPatch patch) {
        AnimationPlayer animationPlayer = patch.getClientAnimator().baseLayer.animationPlayer;
        // The elapsed time is adjusted only when the base layer is actually playing the climbing
        // animation.
        if (!Animations.BIPED_CLIMBING.equals(animationPlayer.getRealAnimation())) {
            return;
        }

        // The floor of 0.05 keeps the modulo in wrapTime from ever using zero.
        float totalTime = Math.max(0.05F, Animations.BIPED_CLIMBING.get().getTotalTime());
        float currentTime = animationPlayer.getElapsedTime();
        // Each call advances 0.045 and wraps into the cycle; for example, with a total of 1.0 and
        // a current time of 0.98, the result is 1.025, which wraps to 0.025.
        animationPlayer.setElapsedTime(currentTime, wrapTime(currentTime + 0.045F, totalTime));
        animationPlayer.setReversed(false);
    }

    /**
     * For a positive total, maps the time into the range [0, totalTime); for example, -0.2 with a
     * total of 1.0 gives 1.0 + (-0.2) = 0.8.
     */
    private static float wrapTime(float time, float totalTime) {
        if (time >= totalTime) {
            return time % totalTime;
        }
        return time < 0.0F ? totalTime + (time % totalTime) : time;
    }

    private static void finishEpicFightClimbAnimation() {
        forcedEpicFightClimbMode = false;
    }

    private static void beginSoulsmoveModelAnimation(LocalPlayerPatch patch) {
        if (!forcedVanillaModelMode) {
            // Records on the animation's first tick whether the patch was in Epic Fight mode, so
            // that the finish step knows whether to return there.
            restoreEpicFightModeAfterModelAnimation = patch.isEpicFightMode();
            forcedVanillaModelMode = true;
        }
        if (restoreEpicFightModeAfterModelAnimation) {
            patch.toVanillaMode(false);
        }
        patch.getClientAnimator().setSoftPause(false);
        patch.getClientAnimator().setHardPause(false);
    }

    private static void finishSoulsmoveModelAnimation(LocalPlayerPatch patch) {
        // The patch switches back to Epic Fight mode only when this class left it.
        if (forcedVanillaModelMode && restoreEpicFightModeAfterModelAnimation) {
            patch.toEpicFightMode(false);
        }
        forcedVanillaModelMode = false;
        restoreEpicFightModeAfterModelAnimation = false;
    }
}
