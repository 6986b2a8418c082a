// Stand-in for Epic Fight's animation Layer: one layer of the client animator with its animation player.
package yesman.epicfight.api.client.animation;

import yesman.epicfight.api.animation.AnimationPlayer;

public class Layer {
    public final AnimationPlayer animationPlayer = new AnimationPlayer();
}
