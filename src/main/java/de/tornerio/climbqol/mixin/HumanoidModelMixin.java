/*
 * Hooks the humanoid model's setupAnim twice. At the head, MeinModClient may take over the pose
 * entirely; the vanilla code is then cancelled, and the tail hook does not run for that call.
 * Otherwise vanilla poses the model, and the tail hook passes the finished pose to MeinModClient
 * to blend over. Both hooks pass the model itself, cast through Object because the mixin class is
 * not statically a HumanoidModel.
 */
package de.tornerio.climbqol.mixin;

import de.tornerio.climbqol.MeinModClient;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets Soulsmove's player animations replace the vanilla pose at full blend, or blend over it
 * while fading.
 */
@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin {
    /**
     * A true result means the pose has already been written; cancelling returns before vanilla's
     * limb swing and head rotation overwrite it.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"), cancellable = true)
    private void climbqol$overridePose(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo callbackInfo) {
        if (MeinModClient.overridePlayerModelAnimationFully(entity, (HumanoidModel<?>) (Object) this)) {
            callbackInfo.cancel();
        }
    }

    /**
     * Runs just before setupAnim's final return, so only on calls the head hook did not cancel.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void climbqol$blendPose(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo callbackInfo) {
        MeinModClient.blendPlayerModelAnimation(entity, (HumanoidModel<?>) (Object) this);
    }
}
