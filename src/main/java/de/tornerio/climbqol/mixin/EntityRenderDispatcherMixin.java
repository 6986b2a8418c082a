/*
 * Injects at the start of the dispatcher's static shadow method and cancels that call for a living
 * entity when MeinModClient.shouldSuppressPlayerShadow answers true, so no shadow is drawn for it
 * that frame. Any other entity, or a false answer, lets the vanilla shadow render unchanged.
 */
package de.tornerio.climbqol.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tornerio.climbqol.MeinModClient;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the player's shadow while a Soulsmove animation moves the model away from where the
 * shadow would lie.
 */
@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {
    /**
     * The handler is static to match the target method, and its parameters mirror renderShadow's
     * so Mixin can bind them. cancellable is required for the cancel() call below.
     */
    @Inject(method = "renderShadow", at = @At("HEAD"), cancellable = true)
    private static void climbqol$hidePlayerShadow(PoseStack poseStack, MultiBufferSource buffers, Entity entity, float weight, float partialTick, LevelReader level, float size, CallbackInfo callbackInfo) {
        // The instanceof check keeps non-living entities out of the client check, which takes a
        // LivingEntity.
        if (entity instanceof LivingEntity living && MeinModClient.shouldSuppressPlayerShadow(living)) {
            callbackInfo.cancel();
        }
    }
}
