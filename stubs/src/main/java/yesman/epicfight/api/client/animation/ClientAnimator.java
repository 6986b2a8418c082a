// Stand-in for Epic Fight's ClientAnimator: plays requested animations on the base layer, else the climb motion's; pausable.
package yesman.epicfight.api.client.animation;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;

public class ClientAnimator {
    public static final float TICK_SECONDS = 0.05F;
    public final Layer baseLayer = new Layer();
    private boolean softPaused;
    private boolean hardPaused;
    private boolean requested;

    /** Plays the animation from its start on the base layer (no blending here, so the transition time is unused). */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        baseLayer.animationPlayer.setPlayAnimation(animation);
        requested = animation != null;
    }

    public void setSoftPause(boolean paused) { softPaused = paused; }
    public void setHardPause(boolean paused) { hardPaused = paused; }

    /**
     * One client tick: unless a requested animation is still running, the motion decides (CLIMB keeps the climb
     * animation going, others stop it); then time advances unless paused.
     */
    public void tick(LivingMotion motion) {
        AnimationPlayer player = baseLayer.animationPlayer;
        if (!requested || player.isEnd()) {
            requested = false;
            boolean climbPlaying = Animations.BIPED_CLIMBING.equals(player.getRealAnimation()) && !player.isEnd();
            if (motion == LivingMotions.CLIMB && !climbPlaying) player.setPlayAnimation(Animations.BIPED_CLIMBING);
            else if (motion != LivingMotions.CLIMB && climbPlaying) player.setPlayAnimation(null);
        }
        if (!softPaused && !hardPaused) player.tick(TICK_SECONDS);
    }
}
