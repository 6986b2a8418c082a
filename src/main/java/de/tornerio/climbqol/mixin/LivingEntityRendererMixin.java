/*
 * Injects into the living-entity renderer's render method just after its call to the model's
 * setupAnim. It passes the renderer's own model to
 * MeinModClient.applyPlayerModelAnimationForRender. The pose is applied after every hook inside
 * setupAnim has run, including the tail hooks of the model mixins, and before render goes on to
 * draw.
 */
package de.tornerio.climbqol.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tornerio.climbqol.MeinModClient;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the Soulsmove pose right after the renderer's setupAnim call, so changes made to the
 * model in between are overwritten before it is drawn.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
    /**
     * Shadowed so the handler gets the renderer's own model instance, the one setupAnim was just
     * called on.
     */
    @Shadow protected EntityModel<?> model;

    /**
     * Shift AFTER places the call right after the invoked setupAnim returns. The target descriptor
     * uses Entity because EntityModel.setupAnim takes a generic parameter that erases to Entity,
     * unlike the LivingEntity signature the model mixins target.
     */
    @Inject(
        method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V", shift = At.Shift.AFTER)
    )
    private void climbqol$applyAnimationForRender(LivingEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, CallbackInfo callbackInfo) {
        MeinModClient.applyPlayerModelAnimationForRender(entity, model);
    }
}
