// Stand-in for Epic Fight's animation accessor: a handle that gives the registered animation.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.StaticAnimation;

@FunctionalInterface
public interface AnimationAccessor<A extends StaticAnimation> {
    A get();
}
