/*
 * While a player has the rolling hitbox, shrinks its standing dimensions to 1.0 height with eyes
 * at 0.82, keeping the width, so a rolling player fits through low gaps.
 */
package de.tornerio.climbqol.mixin;

import de.tornerio.climbqol.RollHandler;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin {
    @Inject(method = "getDefaultDimensions", at = @At("RETURN"), cancellable = true)
    private void climbqol$rollDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> callbackInfo) {
        Player player = (Player) (Object) this;
        // Only players whose rolling hitbox is active get the smaller box; others keep the vanilla
        // result.
        if (!RollHandler.isRollingHitbox(player)) {
            return;
        }

        EntityDimensions dimensions = callbackInfo.getReturnValue();
        // The result is scalable, so later entity scaling still applies to the smaller box.
        callbackInfo.setReturnValue(EntityDimensions.scalable(dimensions.width(), 1.0f)
            .withEyeHeight(0.82f));
    }
}
