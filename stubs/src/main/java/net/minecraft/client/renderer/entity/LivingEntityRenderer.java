// Stand-in for Minecraft's LivingEntityRenderer (1.21.1): poses the model from the entity's walk, look and age, and records the render.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M model;
    // One entry per render: the entity's class and UUID, and the pose matrix the model was placed with.
    public final List<String> rendered = new ArrayList<>();
    public final List<Matrix4f> renderedPoses = new ArrayList<>();

    protected LivingEntityRenderer(EntityRenderDispatcher dispatcher, M model, float shadowRadius) {
        super(dispatcher);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() { return model; }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        // Only the body turn goes into the pose; the game also flips, scales and shifts the model.
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180.0F - bodyYaw)));
        Vec3 motion = entity.getDeltaMovement();
        // Walk: the amount grows with horizontal speed (4 times the blocks per tick, at most 1); the phase runs with age.
        float limbSwingAmount = (float) Math.min(1.0, Math.sqrt(motion.x * motion.x + motion.z * motion.z) * 4.0);
        float ageInTicks = entity.tickCount + partialTick;
        float limbSwing = ageInTicks * limbSwingAmount;
        float netHeadYaw = Mth.wrapDegrees(entity.yHeadRot - entity.yBodyRot);
        float headPitch = entity.getXRot();
        this.model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        rendered.add(entity.getClass().getSimpleName() + ":" + entity.getUUID());
        renderedPoses.add(new Matrix4f(poseStack.last().pose()));
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }
}
