// Stand-in for Epic Fight's LivingMotions: the built-in movement kinds.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    /**
     * Fewer motions than Epic Fight's own enum, which also has RUN and SNEAK.
     */
    IDLE, WALK, FALL, CLIMB, SWIM, MOUNT
}
