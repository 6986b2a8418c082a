package de.tornerio.climbqol.mixin;

import de.tornerio.climbqol.MeinModClient;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After the vanilla pose, the skin layers follow the parts again once no Soulsmove animation
 * poses the model.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin {
    /**
     * PlayerModel's setupAnim calls HumanoidModel's first. This TAIL hook therefore runs after
     * HumanoidModelMixin's blend has settled the parts.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void climbqol$syncLayers(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo callbackInfo) {
        MeinModClient.syncDefaultPlayerLayers(entity, (PlayerModel<?>) (Object) this);
    }
}
