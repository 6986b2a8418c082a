// Stand-in for Epic Fight's AnimationPlayer: the animation a layer plays, its elapsed time and direction.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationPlayer {
    private AssetAccessor<? extends StaticAnimation> animation;
    private float elapsedTime;
    private boolean reversed;
    private boolean end = true;

    /** The accessor being played (null when nothing was played). */
    public AssetAccessor<? extends StaticAnimation> getRealAnimation() { return animation; }
    public float getElapsedTime() { return elapsedTime; }

    /** The previous time is not kept here: nothing interpolates between frames. */
    public void setElapsedTime(float prevElapsedTime, float elapsedTime) { this.elapsedTime = elapsedTime; }

    public void setReversed(boolean reversed) { this.reversed = reversed; }
    /** A one-shot animation has run its total time (or nothing plays). */
    public boolean isEnd() { return end; }

    /** Starts the animation from its beginning; null stops playing. */
    public void setPlayAnimation(AssetAccessor<? extends StaticAnimation> animation) {
        this.animation = animation;
        elapsedTime = 0.0F;
        reversed = false;
        end = animation == null;
    }

    /** Advances by dt seconds (backwards when reversed); repeating animations wrap, one-shots end at their bounds. */
    public void tick(float dt) {
        if (animation == null || end) return;
        StaticAnimation played = animation.get();
        float total = played.getTotalTime();
        elapsedTime += reversed ? -dt : dt;
        if (played.isRepeat() && total > 0.0F) {
            elapsedTime = ((elapsedTime % total) + total) % total;
        } else if (elapsedTime >= total || elapsedTime <= 0.0F) {
            elapsedTime = Math.max(0.0F, Math.min(total, elapsedTime));
            end = true;
        }
    }
}
