// Stand-in for Epic Fight's Animations: the two biped animations the mod plays or compares with.
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

/**
 * Holds just two animations as fixed accessors with set lengths, unlike Epic Fight's Animations,
 * which declares many more.
 */
public final class Animations {
    public static final AnimationAccessor<StaticAnimation> BIPED_ROLL_FORWARD = new Accessor<>(new StaticAnimation(id("biped/skill/roll_forward"), 0.6F, false));
    public static final AnimationAccessor<StaticAnimation> BIPED_CLIMBING = new Accessor<>(new MovementAnimation(id("biped/living/climb"), 1.0F));

    private Animations() {}

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("epicfight", path); }

    private record Accessor<A extends StaticAnimation>(A get) implements AnimationAccessor<A> {}
}
