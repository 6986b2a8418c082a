// Stand-in for Epic Fight's AnimationManager: only its nested AnimationAccessor, the handle of a registered animation.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public final class AnimationManager {
    private AnimationManager() {}

    public interface AnimationAccessor<A extends StaticAnimation> extends AssetAccessor<A> {}
}
