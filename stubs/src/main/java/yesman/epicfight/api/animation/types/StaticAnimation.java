// Stand-in for Epic Fight's StaticAnimation: an animation with an id, a total time in seconds and whether it repeats.
package yesman.epicfight.api.animation.types;

import net.minecraft.resources.ResourceLocation;

public class StaticAnimation {
    private final ResourceLocation id;
    private final float totalTime;
    private final boolean repeat;

    public StaticAnimation(ResourceLocation id, float totalTime, boolean repeat) {
        this.id = id;
        this.totalTime = totalTime;
        this.repeat = repeat;
    }

    public float getTotalTime() { return totalTime; }
    public boolean isRepeat() { return repeat; }

    @Override
    public String toString() { return id.toString(); }
}
