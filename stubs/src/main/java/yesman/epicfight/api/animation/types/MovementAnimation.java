// Stand-in for Epic Fight's MovementAnimation: a repeating animation played for a living motion.
package yesman.epicfight.api.animation.types;

import net.minecraft.resources.ResourceLocation;

public class MovementAnimation extends StaticAnimation {
    public MovementAnimation(ResourceLocation id, float totalTime) { super(id, totalTime, true); }
}
