// Stand-in for Epic Fight's LivingMotion: a kind of movement an entity patch is in.
package yesman.epicfight.api.animation;

public interface LivingMotion {}
