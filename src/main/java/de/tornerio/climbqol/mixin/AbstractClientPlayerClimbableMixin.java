/*
 * Hooks the start of LivingEntity.onClimbable so that it returns true, skipping its own checks,
 * whenever MeinModClient reports that the entity should count as climbable for Epic Fight; in
 * every other case the original method runs unchanged.
 */
package de.tornerio.climbqol.mixin;

import de.tornerio.climbqol.MeinModClient;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class AbstractClientPlayerClimbableMixin {

    @Inject(method = "onClimbable", at = @At("HEAD"), cancellable = true)
    private void climbqol$reportSoulsmoveWallAsClimbable(CallbackInfoReturnable<Boolean> callbackInfo) {
        if (MeinModClient.shouldReportEpicFightClimbable((Entity) (Object) this)) {
            callbackInfo.setReturnValue(true);
        }
    }
}
