// Stand-in for Epic Fight's LocalPlayerPatch: the local player's mode (vanilla or Epic Fight), motion, model yaw and animator.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.LocalPlayer;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;

public class LocalPlayerPatch {
    private final LocalPlayer original;
    private final ClientAnimator animator = new ClientAnimator();
    private boolean epicFightMode;
    public LivingMotion currentLivingMotion = LivingMotions.IDLE;
    public LivingMotion currentCompositeMotion = LivingMotions.IDLE;

    /** Host hook: EpicFightStandin makes one per local player; it starts in vanilla mode. */
    public LocalPlayerPatch(LocalPlayer original) { this.original = original; }

    public boolean isVanillaMode() { return !epicFightMode; }
    public boolean isEpicFightMode() { return epicFightMode; }
    /** synchronize: there is no server copy of the mode here. */
    public void toEpicFightMode(boolean synchronize) { epicFightMode = true; }
    public void toVanillaMode(boolean synchronize) { epicFightMode = false; }
    public boolean invalid() { return original.isRemoved(); }
    /** Nothing draws Epic Fight's model here, so the yaw is not kept. */
    public void setModelYRot(float modelYRot, boolean sendPacket) {}

    public void playAnimationInClientSide(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        animator.playAnimation(animation, transitionTimeModifier);
    }

    public ClientAnimator getClientAnimator() { return animator; }

    /** Host hook, once per client tick: the animator ticks with the current motion, then the motion is read from the player for the next tick. */
    public void clientTick() {
        animator.tick(currentLivingMotion);
        LivingMotion motion = original.onClimbable() ? LivingMotions.CLIMB
                : original.isPassenger() ? LivingMotions.MOUNT
                : original.isInWater() ? LivingMotions.SWIM
                : !original.onGround() ? LivingMotions.FALL
                : original.getDeltaMovement().horizontalDistance() > 0.01 ? LivingMotions.WALK : LivingMotions.IDLE;
        currentLivingMotion = motion;
        currentCompositeMotion = motion;
    }
}
