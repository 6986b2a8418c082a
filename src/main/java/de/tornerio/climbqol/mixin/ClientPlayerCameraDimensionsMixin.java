/*
 * While the local player is in first-person view and has the rolling hitbox, restores the standing
 * 1.8 height and 1.62 eye height so the camera stays at eye level; the width keeps its current
 * value.
 */
package de.tornerio.climbqol.mixin;

import de.tornerio.climbqol.MeinModClient;
import de.tornerio.climbqol.RollHandler;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 1 is below Mixin's default, so this mixin is applied before default-priority ones such
 * as PlayerMixin, which change the same method.
 */
@Mixin(value = Player.class, priority = 1)
public abstract class ClientPlayerCameraDimensionsMixin {
    @Inject(method = "getDefaultDimensions", at = @At("RETURN"), cancellable = true)
    private void climbqol$keepFirstPersonRollCameraHeight(Pose pose, CallbackInfoReturnable<EntityDimensions> callbackInfo) {
        Player player = (Player) (Object) this;
        // Both checks are needed: third-person views and non-rolling players keep the dimensions
        // already computed.
        if (!MeinModClient.isFirstPersonCamera() || !RollHandler.isRollingHitbox(player)) {
            return;
        }

        EntityDimensions dimensions = callbackInfo.getReturnValue();
        callbackInfo.setReturnValue(EntityDimensions.scalable(dimensions.width(), 1.8f)
            .withEyeHeight(1.62f));
    }
}
